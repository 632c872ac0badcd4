package app.ui;

import android.app.Activity;

/**
 * Stand-in for the in-app ad SDK's presenter: loads the ad into a web view that is not shown yet
 * and keeps it in PopupViewCache. When the page has finished, the client tells the monitor, which
 * opens the popup; the popup then takes the web view from the cache.
 */
public final class BannerPresenter {

    public static void show(Activity activity, String adCode, LorveraBean bean, ActivityMonitor monitor) {
        HiddenWebView webView = new HiddenWebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        PopupWebViewClient.ContentType type = bean.htmlContent != null
                ? PopupWebViewClient.ContentType.TYPE_HTML : PopupWebViewClient.ContentType.TYPE_IMAGE;
        SurveyPopupClient bridge = new SurveyPopupClient(activity, type, bean, monitor, adCode, bean);
        FullscreenChromeClient navigator = new FullscreenChromeClient(webView);
        webView.setWebViewClient(bridge);
        webView.setWebChromeClient(navigator);
        PopupViewCache.webView = webView;
        PopupViewCache.bridge = bridge;
        PopupViewCache.navigator = navigator;
        if (bean.htmlContent != null) {
            webView.loadUrl(bean.htmlContent);
        } else {
            webView.loadData(ContentFormatter.format(bean.imageUrl, bean.url), "text/html", "utf-8");
        }
    }
}
