package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class GoBackTask
    implements Runnable {

    private LorveraPopupActivity.if_ popup;

    @Override
    public final void run() {
        // The target is fetched from the popup each time this runs.
        LorveraPopupActivity.if_.ˏ(popup).goBack();
    }

    public GoBackTask(LorveraPopupActivity.if_ popupadview) {
        popup = popupadview;
    }
}
