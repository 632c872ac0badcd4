package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class PopupTeardownTask
    implements Runnable {

    private LorveraPopupActivity.if_ popup;

    @Override
    public final void run() {
        // Views are removed before destroy is called on the same returned object.
        LorveraPopupActivity.if_.ˏ(popup).removeAllViews();
        LorveraPopupActivity.if_.ˏ(popup).destroy();
        LorveraPopupActivity.if_.ʻ(popup);
    }

    public PopupTeardownTask(LorveraPopupActivity.if_ popupadview) {
        popup = popupadview;
    }
}
