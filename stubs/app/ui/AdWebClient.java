package app.ui;

import android.webkit.WebViewClient;

/**
 * Stand-in for Google Mobile Ads' web view client: the ad's size and settings and whether it is an
 * interstitial.
 */
public class AdWebClient extends WebViewClient {
    /** Hears the ad page on behalf of an overlay. */
    public static final class Listener {
        final AdOverlay overlay;

        public Listener(AdOverlay overlay) {
            this.overlay = overlay;
        }
    }

    /** What the client was set up with. */
    public static final class Settings {
    }

    Listener listener;
    Settings settings;
    private final boolean interstitial;
    int width;
    int height;
    boolean transparent;

    AdWebClient(boolean interstitial) {
        this.interstitial = interstitial;
    }

    boolean isInterstitial() {
        return interstitial;
    }

    void init(int width, int height, boolean transparent, Settings settings) {
        this.width = width;
        this.height = height;
        this.transparent = transparent;
        this.settings = settings;
    }
}
