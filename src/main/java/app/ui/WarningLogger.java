/*
 * Sends warnings to Android's log at warn level under one tag, with or without a throwable.
 */
package app.ui;

import android.util.Log;

/**
 * Logs the warnings of the library pieces.
 */
final class WarningLogger {
    /**
     * One shared tag, so that all these warnings can be filtered together.
     */
    private static final String TAG = "WarningLogger";

    private WarningLogger() {
    }

    static void warn(String message) {
        Log.w(TAG, message);
    }

    static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
