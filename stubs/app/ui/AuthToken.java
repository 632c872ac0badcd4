package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a sign-in token and the message that came with it.
 */
public final class AuthToken {

    public String message;
}
