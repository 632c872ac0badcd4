/*
 * When run, tells the popup's navigator to leave the custom view through onHideCustomView. The
 * popup it acts on is fixed when the task is built.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class HideCustomViewTask
    implements Runnable {

    private LorveraPopupActivity.PopupAdView popup;

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getNavigator(popup).onHideCustomView();
    }

    public HideCustomViewTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }
}
