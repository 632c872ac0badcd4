/*
 * Renders a stored HTML string in the popup's web view as UTF-8 text/html, with no base URL and no
 * history URL, when posted and run.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class LoadHtmlTask implements Runnable {
    private LorveraPopupActivity.PopupAdView popup;
    private final String html;

    public LoadHtmlTask(LorveraPopupActivity.PopupAdView popup, String html) {
        this.popup = popup;
        this.html = html;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).loadDataWithBaseURL(null, html,
                "text/html", "utf-8", null);
    }
}
