package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the sign-in error codes.
 */
public enum AuthErrorCode {
    ADOBE_AUTH_ERROR_CODE_USER_INTERACTION_REQUIRED, ADOBE_AUTH_ERROR_CODE_UNKNOWN_ERROR, ADOBE_AUTH_ERROR_CODE_DEVICE_ID_REQUIRED, ADOBE_AUTH_ERROR_CODE_CLIENT_ID_REQUIRED, ADOBE_AUTH_ERROR_AUTH_MODULE_NOT_INITIALIZED
}
