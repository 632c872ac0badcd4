package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Stand-in for the in-app ad SDK's popup load: fetches the ad for the popup's ad code; shows it,
 * or closes the popup when there is none.
 */
public final class AdLoadTask implements Runnable {
    final LorveraPopupActivity.PopupAdView popup;

    public AdLoadTask(LorveraPopupActivity.PopupAdView popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        final LorveraPopupActivity activity = LorveraPopupActivity.PopupAdView.getHostActivity(popup);
        LorveraBean bean = AdFetcher.fetchBean(activity, LorveraPopupActivity.PopupAdView.getAdCode(popup),
                new DeviceInfo().getDeviceId(activity), new DisplayInfo(activity).metrics.widthPixels);
        if (bean != null && BeanValidator.shouldShowBanner(bean)) {
            LorveraPopupActivity.setAdBean(activity, bean);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LorveraPopupActivity.PopupAdView.showAdContent(popup);
                }
            });
        } else {
            activity.runOnUiThread(new PopupCloseTask(this));
        }
    }
}
