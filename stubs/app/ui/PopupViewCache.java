package app.ui;

/**
 * Stand-in for the in-app ad SDK's cache of the preloaded popup: the web view and its two clients.
 */
public final class PopupViewCache {
    public static HiddenWebView webView;
    public static SurveyPopupClient bridge;
    public static FullscreenChromeClient navigator;
}
