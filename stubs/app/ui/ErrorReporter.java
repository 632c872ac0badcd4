package app.ui;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' crash reporter: it logs the error.
 */
final class ErrorReporter {
    private ErrorReporter() {
    }

    static void reportStacktrace(Throwable error) {
        Log.e("Ads", "reported", error);
    }
}
