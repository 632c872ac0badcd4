package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for Google Mobile Ads' utilities: the user agent kept under a lock, JSON of a map, and
 * pausing and resuming a web view.
 */
public final class AdUtils {
    private static final Object LOCK = new Object();
    private static String userAgent;

    private AdUtils() {
    }

    public static Object getLock() {
        return LOCK;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String toJson(HashMap map) throws JSONException {
        return new JSONObject(map).toString();
    }

    public static void resumeWebView(WebView webView) {
        webView.onResume();
    }

    public static void pauseWebView(WebView webView) {
        webView.onPause();
    }
}
