/*
 * Posted by BannerLoader to the UI thread when the device is offline; it sets the monitor's status
 * to LOADED.
 */
package app.ui;

final class MarkLoadedAfterBanner implements Runnable {
    private BannerLoader loader;

    MarkLoadedAfterBanner(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.monitor.loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_LOADED;
    }
}
