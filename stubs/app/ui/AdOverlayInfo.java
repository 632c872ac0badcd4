package app.ui;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for Google Mobile Ads' overlay description. It travels to the ad activity in-process:
 * the intent carries a key to it.
 */
public class AdOverlayInfo {
    private static final String KEY = "com.google.android.gms.ads.internal.overlay.AdOverlayInfo";
    private static final HashMap<Integer, AdOverlayInfo> SENT = new HashMap<Integer, AdOverlayInfo>();
    private static int nextKey;

    /** The client library's version. */
    public static final class VersionInfo {
        boolean useClientJar;
    }

    /** The ad's display configuration. */
    public static final class AdConfig {
        boolean fullscreen;
        boolean hardwareAccelerated;
    }

    VersionInfo versionInfo = new VersionInfo();
    AdConfig adConfig;
    int orientation = -1;
    String backgroundName;
    AdWebView adWebView;
    int width;
    int height;
    boolean transparent;
    String url;
    String html;
    String baseUrl;
    int overlayType;
    boolean hideCloseButton;
    AdIntentInfo launchInfo;

    static synchronized void writeToIntent(Intent intent, AdOverlayInfo info) {
        int key = ++nextKey;
        SENT.put(key, info);
        intent.putExtra(KEY, key);
    }

    static synchronized AdOverlayInfo readFromIntent(Intent intent) {
        return intent == null ? null : SENT.get(intent.getIntExtra(KEY, 0));
    }
}
