package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a sign-in session. Sign-in is not rebuilt, so a session never holds a token; it keeps the
 * last error reported for it.
 */
public final class AuthSession {

    public AuthToken token;
    public AuthError lastError;

    public AuthToken getToken() {
        return token;
    }

    public static void handleMessage(AuthSession session) {
    }

    public static void handleError(AuthSession session, AuthError error) {
        if (session != null) {
            session.lastError = error;
        }
    }

    /** No sign-in screen can be shown: the request is only logged. */
    public static void requestInteraction(AuthUiRequest request) {
        Logger.log(Logger.AUTH, "sign-in screen not available: " + request);
    }
}
