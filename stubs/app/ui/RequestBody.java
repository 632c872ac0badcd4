package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: what a request went out with, the token among it.
 */
public final class RequestBody {

    public String token;
}
