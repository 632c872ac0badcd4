package app.ui;

import android.util.Log;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: its log, by area.
 */
public final class Logger {

    public static final String AUTH = "AdobeAuth";
    public static final String LOGOUT = "AdobeLogout";

    public static void log(String area, String message) {
        Log.d(area, String.valueOf(message));
    }
}
