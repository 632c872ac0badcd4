/*
 * A holder that cannot be instantiated and whose initialize does nothing, so calling it any number
 * of times is harmless.
 */
package app.ui;

/**
 * The Android side of Task's executors. Task runs every continuation on its default executor, so
 * there is nothing to set up here.
 */
final class PlatformExecutors {
    private PlatformExecutors() {
    }

    static void initialize() {
    }
}
