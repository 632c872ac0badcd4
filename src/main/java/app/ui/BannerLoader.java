/*
 * Runs on the thread that ActivityMonitor starts. It fetches a bean into monitor.banner, and if
 * BeanValidator approves it, posts ShowBannerTask onto the foreground activity's UI thread.
 * Otherwise it tries a survey request and opens the result in the browser activity, or posts a
 * task that marks the load LOADED.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.lorvera.android.activity.LorveraBrowserActivity;

import java.io.InputStream;

final class BannerLoader implements Runnable {
    final ActivityMonitor monitor;
    private final Activity activity;
    private final String deviceId;
    private final DisplayInfo display;

    BannerLoader(ActivityMonitor monitor, Activity activity, String deviceId, DisplayInfo display) {
        this.monitor = monitor;
        this.activity = activity;
        this.deviceId = deviceId;
        this.display = display;
    }

    public final void run() {
        // The width is the screen width in pixels; for example, a 1080-pixel-wide display sends
        // w=1080.
        this.monitor.banner = AdFetcher.fetchBean(this.activity, this.monitor.adCode, this.deviceId, this.display.metrics.widthPixels);
        // A null bean ends the run with the monitor's status still LOADING.
        if (this.monitor.banner == null) {
            return;
        }
        final boolean showBanner = BeanValidator.shouldShowBanner(this.monitor.banner);

        new StringBuilder().append("[LorveraActivityMonitor] showBanner = [").append(showBanner).append("], activity = [").append(activity).append("]");
        if (showBanner) {
            // Local copies take a snapshot of the shared fields, so the checks and the posted task
            // use the same values even if another load overwrites them.
            ActivityMonitor monitor = this.monitor;
            String adCode = this.monitor.adCode;
            LorveraBean bean = this.monitor.banner;
            new StringBuilder().append("[LorveraActivityMonitor] lorveraBeanFromNetworkResult( activeActivity = [").append(monitor.activeActivity).append("]");
            // activeActivity may differ from the activity that started this load; the popup goes
            // to whichever one is in front now.
            if ((monitor.activeActivity != null) && (bean != null) && (adCode != null)) {
                monitor.activeActivity.isFinishing();
                if (!monitor.activeActivity.isFinishing()) {
                    // hasHtml tells ShowBannerTask whether the bean carries HTML content.
                    boolean hasHtml = (bean.htmlContent != null);
                    monitor.activeActivity.runOnUiThread(new ShowBannerTask(monitor, hasHtml, adCode, bean));
                }
            }
        } else {
            if ((activity == null) || (activity.isFinishing())) {
                return;
            }

            // When offline, the status is marked LOADED on the UI thread with no survey request.
            if (ConnectionChecker.isOnline(activity)) {
                new SurveyHelper(activity);

                String surveyUrl = "http://ad.hot-mob.com/hmapi/api/survey_req.do?k=" + this.monitor.adCode
                        + "&s=" + new DeviceInfo().getDeviceId(activity)
                        + "&w=" + display.metrics.widthPixels + "&sdk=android&ver=2.2";
                InputStream stream = new StreamOpener().open(activity, surveyUrl);
                new LorveraBeanParser();
                final LorveraBean surveyBean = LorveraBeanParser.parse(stream);
                if (BeanValidator.isValid(surveyBean)) {
                    final Intent intent = new Intent(activity, LorveraBrowserActivity.class);
                    // The survey's HTML content travels under the URL key, and the intent is
                    // flagged as both an in-app banner and a survey; the load status is not
                    // changed on this path.
                    intent.putExtra("lorvera_url_intent_key", surveyBean.htmlContent);
                    intent.putExtra("lorvera_in_app_banner_key", true);
                    intent.putExtra("lorvera_popup_is_survey", true);
                    intent.putExtra("lorvera_adcode_key", this.monitor.adCode);
                    intent.putExtra("lorvera_popup_dynamic_survey_id", surveyBean.bannerId);

                    activity.startActivity(intent);
                }
                else {
                    // A survey reply that fails validation still completes the cycle by marking
                    // the load LOADED.
                    this.activity.runOnUiThread(new MarkLoadedAfterSurvey(this));
                }
            }
            else {
                this.activity.runOnUiThread(new MarkLoadedAfterBanner(this));
            }
        }
    }
}
