package app.ui;

import com.nostra13.universalimageloader.utils.L;

/**
 * The image loader's log.
 */
public final class ConsoleLog {

    public static void warn(String message, Object... args) {
        L.w(message, args);
    }

    public static void error(String message, Object... args) {
        L.e(message, args);
    }
}
