package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: where sign-in notifications are posted; it keeps them in order.
 */
public final class NotificationCenter {

    private static final NotificationCenter INSTANCE = new NotificationCenter();

    public final List<AuthNotification> posted = new ArrayList<>();

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public void post(AuthNotification notification) {
        posted.add(notification);
    }
}
