package app.ui;

import android.util.Log;

/**
 * Stand-in for the in-app ad SDK's log helper: writes to the Android log.
 */
public final class AppLog {
    private static final String TAG = "Lorvera";

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void log(String message, Throwable e) {
        Log.w(TAG, message, e);
    }
}
