/*
 * Finishes an activity through an API-specific helper when the device runs at least the named
 * Android release, and falls back to the plain Activity.finish() on older releases.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;

public class ActivityFinishHelper extends CompatHelper {
	public static void finishJellyBean(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			JellyBeanActivityHelper.finishActivity(activity);
		} else {
			activity.finish();
		}
	}

	public static void finishLollipop(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			LollipopActivityHelper.finishActivity(activity);
		} else {
			activity.finish();
		}
	}
}
