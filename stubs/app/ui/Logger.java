package app.ui;

import android.util.Log;

/**
 * Stand-in for the ads library's logger: a level and a log call; and for the Adobe sign-in
 * library's log, by area.
 */
public class Logger {
    enum Level { VERBOSE, INFO, WARNING, ERROR }

    public static final String AUTH = "AdobeAuth";
    public static final String LOGOUT = "AdobeLogout";

    Level level = Level.INFO;

    void log(String message) {
        Log.i("Logger", message);
    }

    public static void log(String area, String message) {
        Log.d(area, String.valueOf(message));
    }
}
