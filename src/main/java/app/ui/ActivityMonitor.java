/*
 * Watches activity resume and stop callbacks to decide when to fetch a popup ad on a background
 * thread, then starts the popup activity over the foreground activity once a result arrives
 * through onResult. activeActivity is shared state: it is written under synchronized(this) here,
 * and BannerLoader and ShowBannerTask read it on other threads. canShowPopup allows one load per
 * screen-on visit. A resume clears it while the screen is on, and stopping the tracked activity
 * with the screen on sets it again and resets loadStatus and bannerShown. The popup and browser
 * activities are excluded, so the ad's own screens never trigger another load.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lorvera.android.activity.LorveraBrowserActivity;
import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Tracks the foreground activity and loads the LORVERA popup advertisement
 * when an activity is resumed.
 */
public final class ActivityMonitor implements ResultListener {

	/**
	 * Moves INIT to LOADING in loadBannerForActivity, to LOADED in onResult or through the
	 * MarkLoaded tasks, and back to INIT when the tracked activity stops with the screen on.
	 */
	LorveraConstants.LoadStatus loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_INIT;
	Activity activeActivity = null;
	public static ActivityMonitor instance = null;
	/**
	 * Last bean fetched by BannerLoader, written on the loader thread.
	 */
	LorveraBean banner = null;
	/**
	 * Resolved again before each load; BannerLoader reads this field at fetch time rather than
	 * keeping its own copy.
	 */
	String adCode = "";
	private boolean canShowPopup = true;
	/**
	 * Counts loader threads started; it is only ever incremented.
	 */
	private int loadCount = 0;
	private PopupLayoutHelper adCodeResolver;
	private String defaultAdCode = "";
	private AdFetcher adFetcher;
	private AdInterfaces.Listener enterTransitionIn = null;
	private AdInterfaces.Listener enterTransitionOut = null;
	private AdInterfaces.Listener exitTransitionIn = null;
	private AdInterfaces.Listener exitTransitionOut = null;
	private boolean isLoadingInProgress = false;
	/**
	 * Set after the popup is started, and blocks a second popup in onResult until a stop clears
	 * it.
	 */
	private boolean bannerShown = false;
	private boolean bannerRequested = false;
	private Thread loaderThread;

	/**
	 * Both codes are resolved up front; adCode is resolved again for each load in
	 * loadBannerForActivity.
	 */
	public ActivityMonitor(Activity activity) {
		adFetcher = new AdFetcher(activity);
		adCodeResolver = new PopupLayoutHelper(activity);
		adCode = adCodeResolver.resolveAdCode(activity);
		defaultAdCode = PopupLayoutHelper.resolveDefaultAdCode(activity);
	}

	public final void onActivityResumed(Activity activity) {
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnResumed(): activity = [")
				.append(activity).append("]");
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnResumed(): activeActivity = [")
				.append(activeActivity).append("]");

		// A null activeActivity means this is the first resume seen, so the load below skips the
		// screen and canShowPopup checks.
		if (activeActivity != null) {

			PowerManager powerManager = (PowerManager) activity
					.getSystemService(Context.POWER_SERVICE);

			if (powerManager.isScreenOn()) {
				if (canShowPopup && !(activity instanceof LorveraPopupActivity)
						&& !(activity instanceof LorveraBrowserActivity)) {

					activeActivity.equals(activity);

					// Loads when the same activity resumes again, or when a different activity
					// replaces one that is finishing; a new activity stacked over a live one
					// starts no load.
					if (activeActivity.equals(activity)) {
						synchronized (this) {
							activeActivity = activity;
						}

						loadBannerForActivity(activity);
					} else {
						activeActivity.isFinishing();

						if (activeActivity.isFinishing()) {
							synchronized (this) {
								activeActivity = activity;
							}

							loadBannerForActivity(activity);
						}
					}
				}
			}
			// Always tracks the resumed activity, even a popup or browser one, so onResult
			// launches from whatever is in front.
			synchronized (this) {
				activeActivity = activity;
			}
		} else {
			if (!(activity instanceof LorveraPopupActivity)
					&& !(activity instanceof LorveraBrowserActivity)) {

				loadBannerForActivity(activity);
			}

			synchronized (this) {
				activeActivity = activity;
			}
		}
		PowerManager powerManager = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		// canShowPopup is cleared only with the screen on, so a resume while the screen is off
		// leaves the next resume eligible to load.
		if (powerManager.isScreenOn()) {
			canShowPopup = false;
		}

		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnResumed() end: activity = [")
				.append(activity).append("]");
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnResumed() end: activeActivity = [")
				.append(activeActivity).append("]");
	}

	public final void onActivityStopped(Activity activity) {
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnStopped( activity = [")
				.append(activity).append("] )");
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnStopped( activeActivity = [")
				.append(activeActivity).append("] )");

		if (activeActivity != null) {

			activity.equals(activeActivity);

			// Only a stop of the tracked foreground activity re-arms the popup; stops of
			// background activities are ignored.
			if (activity.equals(activeActivity)) {
				PowerManager powerManager = (PowerManager) activity
						.getSystemService(Context.POWER_SERVICE);

				if (powerManager.isScreenOn()) {
					canShowPopup = true;
					loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_INIT;
					bannerShown = false;
				}
			}

			// Stopping the popup itself allows a later result to be shown, without re-arming
			// canShowPopup.
			if (activity instanceof LorveraPopupActivity) {
				bannerShown = false;
			}
		}
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnStopped() end: activity = [")
				.append(activity).append("]");
		new StringBuilder()
				.append("[LorveraActivityMonitor] activityOnStopped() end: activeActivity = [")
				.append(activeActivity).append("]");
	}

	private void loadBannerForActivity(Activity activity) {
		new StringBuilder()
				.append("[LorveraActivityMonitor] createByActivityOnResume( activity = [")
				.append(activity).append("], adCodeFor320 = [")
				.append((String) null).append("], adCodeFor640 = [")
				.append((String) null).append("], adCodeFor960 = [")
				.append((String) null).append("] )");

		adCode = adCodeResolver.resolveAdCode(activity);

		String deviceId = new DeviceInfo().getDeviceId(activity);
		DisplayInfo bannerSizeInfo = new DisplayInfo(activity);
		// The status becomes LOADING even when adCode is null; no thread starts in that case, so
		// it stays LOADING until a stop resets it.
		loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_LOADING;
		if (adCode != null) {
			loadCount = (loadCount + 1);

			// The network work runs off the calling thread; loaderThread is overwritten on every
			// load.
			loaderThread = new Thread(new BannerLoader(this, activity, deviceId,
					bannerSizeInfo));
			loaderThread.start();
		}
	}

	@Override
	public final void onResult(String adCode, LorveraBean bean) {
		new StringBuilder()
				.append("[LorveraActivityMonitor] onLorveraPopupLoadPageFinished adCode = [")
				.append(adCode).append("], lorveraBean = [").append(bean)
				.append("]");

		activeActivity.isFinishing();

		// A finishing activity or an already shown banner ends here, so repeated results in one
		// cycle give at most one popup.
		if (activeActivity.isFinishing() || bannerShown) {
			return;
		}

		loadStatus = LorveraConstants.LoadStatus.LORVERA_STATUS_LOADED;
		Intent intent = new Intent(activeActivity, LorveraPopupActivity.class);
		// The popup activity receives starting mode 1, the ad code, the bean (hence LorveraBean is
		// Serializable) and landscape set to false.
		intent.putExtra("lorvera_popup_starting_mode_key", 1);
		intent.putExtra("lorvera_popup_ad_code_key", adCode);
		intent.putExtra("lorvera_popup_lorvera_bean_key", bean);
		intent.putExtra("lorvera_popup_landscape", false);
		activeActivity.startActivity(intent);

		bannerShown = true;
	}
}
