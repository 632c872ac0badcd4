package app.ui;

/**
 * Stand-in for Google Mobile Ads' event listeners.
 */
public final class AdEvents {
    private AdEvents() {
    }

    /** Hears an ad's app events. */
    public interface AdListener {
    }
}
