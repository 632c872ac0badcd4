package app.ui;

/**
 * Stand-in for the photo editor SDK's widgets that vibrate on a selection.
 */
public interface VibrationTarget {
    void setVibrationEnabled(boolean enabled);
}
