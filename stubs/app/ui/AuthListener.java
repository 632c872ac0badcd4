package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the listener of sign-in errors.
 */
public interface AuthListener {
    void onAuthError(AuthError error);
}
