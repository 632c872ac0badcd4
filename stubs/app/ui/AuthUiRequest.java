package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the sign-in screens it can ask for.
 */
public enum AuthUiRequest {
    USERNAME_AND_PASSWORD
}
