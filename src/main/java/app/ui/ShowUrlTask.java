/*
 * When run, gets the ad bean from the popup's host activity and starts loading it into that popup.
 * Both lookups happen when the task runs, not when it is built.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class ShowUrlTask
    implements Runnable {

    private LorveraPopupActivity.PopupAdView popup;

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.startBeanLoad(popup, LorveraPopupActivity.getAdBean(LorveraPopupActivity.PopupAdView.getHostActivity(popup)));
    }

    public ShowUrlTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }
}
