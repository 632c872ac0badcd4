package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Stand-in for the in-app ad SDK's image-ad load: hands the bean to the popup.
 */
public final class BeanLoadTask implements Runnable {
    private final LorveraPopupActivity.PopupAdView popup;
    private final LorveraBean bean;

    public BeanLoadTask(LorveraPopupActivity.PopupAdView popup, LorveraBean bean) {
        this.popup = popup;
        this.bean = bean;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.processBean(popup, bean);
    }
}
