package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the service that checks a sign-in token. Sign-in is not rebuilt: no token is ever
 * accepted, so the callback is never told of one.
 */
public final class TokenService {

    private static final TokenService INSTANCE = new TokenService();

    public static TokenService getInstance() {
        return INSTANCE;
    }

    public void process(String accessToken, AccessTokenCallback callback) {
        Logger.log(Logger.AUTH, "token not checked: sign-in is not available");
    }
}
