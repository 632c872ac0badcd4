/*
 * Finishes the activity, letting its exit transition play first when it has one.
 */
package app.ui;

import android.app.Activity;

/**
 * Activity calls of API 21.
 */
final class LollipopActivityHelper {
	private LollipopActivityHelper() {
	}

	static void finishActivity(Activity activity) {
		activity.finishAfterTransition();
	}
}
