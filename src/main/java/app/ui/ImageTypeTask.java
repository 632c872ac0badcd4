/*
 * Sets the popup bridge's content type to image as a postable Runnable; each run overwrites the
 * bridge's previous type.
 */
package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class ImageTypeTask implements Runnable {
    private LorveraPopupActivity.PopupAdView popup;

    public ImageTypeTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getBridge(popup).type = PopupWebViewClient.ContentType.TYPE_IMAGE;
    }
}
