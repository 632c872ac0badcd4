package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

final class PopupCloseTask
    implements Runnable {

    private PopupHost host;

    @Override
    public final void run() {
        // The host's popup field is read when this runs, not when the task is built.
        LorveraPopupActivity.ˏ(LorveraPopupActivity.if_.ͺ(host.popup));
    }

    PopupCloseTask(PopupHost popuphost) {
        host = popuphost;
    }
}
