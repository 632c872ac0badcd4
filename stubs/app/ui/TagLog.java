package app.ui;

import android.util.Log;

/**
 * Stand-in for the tag-manager library's log.
 */
final class TagLog {
    private TagLog() {
    }

    static void warn(String message) {
        Log.w("TagLog", message);
    }

    static void warn(String message, Throwable error) {
        Log.w("TagLog", message, error);
    }
}
