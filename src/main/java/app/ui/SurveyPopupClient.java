/*
 * Popup client that reports its adCode and info to the monitor each time a page finishes loading,
 * before the base handling runs. The monitor therefore hears of every finished page, not only the
 * first.
 */
package app.ui;

import android.app.Activity;
import android.webkit.WebView;

public final class SurveyPopupClient extends PopupWebViewClient {
    private final ActivityMonitor callback;
    private final String adCode;
    private final LorveraBean info;

    public SurveyPopupClient(Activity activity, PopupWebViewClient.ContentType type, LorveraBean bean, ActivityMonitor callback, String adCode, LorveraBean info) {
        super(activity, type, bean);
        this.callback = callback;
        this.adCode = adCode;
        this.info = info;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (callback != null) {
            callback.onResult(adCode, info);
        }
        super.onPageFinished(view, url);
    }
}
