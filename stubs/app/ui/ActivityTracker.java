package app.ui;

import android.app.Activity;

/**
 * Stand-in for the usage-tracking SDK, which can't be had here: it records nothing.
 */
public final class ActivityTracker {

    public static ActivityTracker instance;

    public ActivityTracker(Activity activity) {
    }

    public void activityStarted(Activity activity) {
    }

    public void activityStopped() {
    }
}
