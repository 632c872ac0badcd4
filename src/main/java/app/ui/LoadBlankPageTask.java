/*
 * Loads about:blank into the popup's web view when run, which blanks whatever the view was
 * showing.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class LoadBlankPageTask implements Runnable {
    private LorveraPopupActivity.PopupAdView popup;

    public LoadBlankPageTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).loadUrl("about:blank");
    }
}
