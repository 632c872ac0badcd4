/*
 * When run, finds the activity hosting the load task's popup and asks LorveraPopupActivity to
 * close the popup.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

final class PopupCloseTask
    implements Runnable {

    private AdLoadTask host;

    @Override
    public final void run() {
        LorveraPopupActivity.closePopupFromAdView(LorveraPopupActivity.PopupAdView.getHostActivity(host.popup));
    }

    PopupCloseTask(AdLoadTask host) {
        this.host = host;
    }
}
