package app.ui;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: what a request manager asks when a token is rejected, and tells when it gives up.
 */
public interface AuthHandler {

    boolean reauthenticate(RequestManager manager);

    void onUnavailable(RequestManager manager);
}
