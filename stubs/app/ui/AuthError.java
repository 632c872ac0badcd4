package app.ui;

import java.util.HashMap;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a sign-in error, its code and details.
 */
public final class AuthError {

    public final AuthErrorCode code;
    public final HashMap<String, Object> details;

    public AuthError(AuthErrorCode code) {
        this(code, new HashMap<String, Object>());
    }

    public AuthError(AuthErrorCode code, HashMap<String, Object> details) {
        this.code = code;
        this.details = details;
    }
}
