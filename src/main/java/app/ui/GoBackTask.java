/*
 * When run, moves the popup's web view back one entry in its history. The popup is captured when
 * the task is built.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class GoBackTask
    implements Runnable {

    private LorveraPopupActivity.PopupAdView popup;

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).goBack();
    }

    public GoBackTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }
}
