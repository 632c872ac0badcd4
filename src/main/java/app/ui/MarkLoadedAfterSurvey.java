/*
 * Posted by BannerLoader when the survey reply fails validation; it sets the monitor's status to
 * LOADED.
 */
package app.ui;

final class MarkLoadedAfterSurvey implements Runnable {
    private BannerLoader loader;

    MarkLoadedAfterSurvey(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.monitor.loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_LOADED;
    }
}
