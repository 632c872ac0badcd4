package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: why a sign-in needs the user.
 */
public enum InteractionReason {
    AdobeAuthIMSInfoNeededUsernameAndPassword
}
