/*
 * Wraps a clearView call on the popup's web view in a Runnable, so it can be posted to the thread
 * that owns the view.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class ClearViewTask implements Runnable {
    private LorveraPopupActivity.PopupAdView popup;

    public ClearViewTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).clearView();
    }
}
