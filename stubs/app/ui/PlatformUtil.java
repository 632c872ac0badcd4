package app.ui;

/**
 * Stand-in for the in-app ad SDK's platform check: the browser asks for hardware acceleration.
 */
public final class PlatformUtil {

    public static boolean useHardwareAcceleration() {
        return true;
    }
}
