package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a sign-out; it drops the session's token.
 */
public final class LogoutRequest {

    private final AuthSession session;
    private final AuthToken token;

    public LogoutRequest(AuthSession session, AuthToken token) {
        this.session = session;
        this.token = token;
    }

    public void execute() {
        if (session != null && session.token == token) {
            session.token = null;
        }
    }
}
