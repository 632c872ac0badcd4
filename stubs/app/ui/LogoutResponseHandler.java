package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: what a sign-out request's reply goes to.
 */
public final class LogoutResponseHandler {

    public final AppSettings settings;
    public final LogoutRequest request;

    public LogoutResponseHandler(AppSettings settings, LogoutRequest request) {
        this.settings = settings;
        this.request = request;
    }
}
