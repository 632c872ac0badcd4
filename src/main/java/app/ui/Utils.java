package app.ui;

/**
 * The Class Utils.
 */
public final class Utils {

    /**
     * Instantiates a new utils.
     */
    Utils() {
    }
}
