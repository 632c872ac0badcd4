/*
 * When run, removes the popup web view's child views, destroys the view, and then drops the
 * popup's reference to it.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class PopupTeardownTask
    implements Runnable {

    private LorveraPopupActivity.PopupAdView popup;

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).removeAllViews();
        LorveraPopupActivity.PopupAdView.getWebView(popup).destroy();
        // This must come last, because the two steps above fetch the web view through the popup.
        LorveraPopupActivity.PopupAdView.clearWebView(popup);
    }

    public PopupTeardownTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }
}
