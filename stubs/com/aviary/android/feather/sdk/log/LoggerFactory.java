package com.aviary.android.feather.sdk.log;

import android.util.Log;

/**
 * Stand-in for the photo editor SDK's logger factory, which can't be had here: its loggers write
 * to the Android log under their tag.
 */
public final class LoggerFactory {

    public enum LoggerType { ConsoleLoggerType }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag, LoggerType type) {
        return new Logger(tag);
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void log(String format, Object... args) {
            Log.d(tag, String.format(format, args));
        }
    }
}
