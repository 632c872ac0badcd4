package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class ShowUrlTask
    implements Runnable {

    private LorveraPopupActivity.if_ popup;

    @Override
    public final void run() {
        // Both lookups happen when this runs, so they see the popup's state at that moment.
        LorveraPopupActivity.if_.ˊ(popup, LorveraPopupActivity.ˋ(LorveraPopupActivity.if_.ͺ(popup)));
    }

    public ShowUrlTask(LorveraPopupActivity.if_ popupadview) {
        popup = popupadview;
    }
}
