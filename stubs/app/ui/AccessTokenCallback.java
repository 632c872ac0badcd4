package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: what the token service reports to once it has checked a token.
 */
public final class AccessTokenCallback {

    public final AuthResponseCallback source;
    public final String userId;
    public final String accessToken;

    public AccessTokenCallback(AuthResponseCallback source, String userId, String accessToken) {
        this.source = source;
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
