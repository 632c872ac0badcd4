/*
 * A WebView that sets its own AdWebClient as its web view client and can swap its base context;
 * create ignores the version info it is given.
 */
package app.ui;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import com.google.android.gms.ads.AdActivity;

/**
 * Stand-in for Google Mobile Ads' web view: a platform WebView with the ad's client, its version
 * and its overlay state. Events reach the page as DOM events.
 */
public class AdWebView extends WebView {
    /** The ad's configuration. */
    public static final class Config {
        String version = "1";
    }

    final Object lock = new Object();
    boolean overlayAttached;
    boolean inOverlay;
    AdOverlay overlay;
    final Config config = new Config();
    final AdWebClient webClient;
    private final MutableContextWrapper contextWrapper;
    private final String contentUrl;

    private AdWebView(MutableContextWrapper context, String contentUrl, boolean interstitial) {
        super(context);
        this.contextWrapper = context;
        this.contentUrl = contentUrl;
        this.webClient = new AdWebClient(interstitial);
        setWebViewClient(webClient);
    }

    static AdWebView create(Context context, String contentUrl, boolean interstitial, AdOverlayInfo.VersionInfo versionInfo) {
        return new AdWebView(new MutableContextWrapper(context), contentUrl, interstitial);
    }

    void notifyOverlayChanged() {
        inOverlay = overlayAttached;
    }

    void dispatchEvent(String name, String json) {
        evaluateJavascript("window.dispatchEvent(new CustomEvent('" + name + "', {detail: " + json + "}));", null);
    }

    String getContentUrl() {
        return contentUrl;
    }

    void setContext(AdActivity activity) {
        contextWrapper.setBaseContext(activity);
    }
}
