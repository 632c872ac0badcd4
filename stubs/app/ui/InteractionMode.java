package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: how a sign-in may involve the user.
 */
public enum InteractionMode {
    AdobeAuthInteractionInteractive
}
