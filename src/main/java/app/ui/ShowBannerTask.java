/*
 * Runs on the UI thread after BannerLoader posts it, and hands the foreground activity, ad code,
 * bean and monitor to BannerPresenter. monitor.activeActivity is read when the task runs, not when
 * it is posted, so a newer foreground activity receives the popup.
 */
package app.ui;

final class ShowBannerTask implements Runnable {
    private ActivityMonitor monitor;
    private final boolean hasHtml;
    private final String adCode;
    private final LorveraBean bean;

    ShowBannerTask(ActivityMonitor monitor, boolean hasHtml, String adCode, LorveraBean bean) {
        this.monitor = monitor;
        this.hasHtml = hasHtml;
        this.adCode = adCode;
        this.bean = bean;
    }

    public final void run() {
        new PopupLayoutHelper(this.monitor.activeActivity, false, hasHtml);
        BannerPresenter.show(this.monitor.activeActivity, this.adCode, this.bean, this.monitor);
    }
}
