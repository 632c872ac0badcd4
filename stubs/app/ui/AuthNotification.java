package app.ui;

import java.util.HashMap;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a sign-in notification and its details.
 */
public final class AuthNotification {

    public static final String ERROR_KEY = "error";

    public final NotificationType type;
    public final HashMap info;

    public AuthNotification(NotificationType type, HashMap info) {
        this.type = type;
        this.info = info;
    }
}
