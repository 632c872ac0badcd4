package app.ui;

import android.util.Log;

/**
 * Stand-in for the ads library's logger: a level and a log call.
 */
public class Logger {
    enum Level { VERBOSE, INFO, WARNING, ERROR }

    Level level = Level.INFO;

    void log(String message) {
        Log.i("Logger", message);
    }
}
