/*
 * Finishes this activity and the activities below it in the task that share its affinity.
 */
package app.ui;

import android.app.Activity;

/**
 * Activity calls of API 16.
 */
final class JellyBeanActivityHelper {
	private JellyBeanActivityHelper() {
	}

	static void finishActivity(Activity activity) {
		activity.finishAffinity();
	}
}
