package app.ui;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the kinds of sign-in notification.
 */
public enum NotificationType {
    AdobeAuthLogoutNotification
}
