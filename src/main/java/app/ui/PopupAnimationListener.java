/*
 * Runs when the popup's closing animation ends and picks the next step from the popup's starting
 * mode. In mode 0, if a target class name is set, the activity launches that class with a SEND
 * intent and finishes; mode 1 only finishes. The work runs only while isPopupDismissed reports
 * false, and markDismissed is called before it; clearCloseAnimating runs on every animation end.
 */
package app.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class PopupAnimationListener implements android.view.animation.Animation.AnimationListener {
	private LorveraPopupActivity activity;

	public PopupAnimationListener(LorveraPopupActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		if (!LorveraPopupActivity.isPopupDismissed(activity)) {
			LorveraPopupActivity.markDismissed(activity);
			if (LorveraPopupActivity.getStartingMode(activity) == 0) {
				if (LorveraPopupActivity.getDirectionClassName(activity) != null) {
					Intent intent = new Intent("android.intent.action.SEND");
					intent.setClassName(activity, LorveraPopupActivity.getDirectionClassName(activity));
					activity.startActivity(intent);
					activity.finish();
				}
			} else if (LorveraPopupActivity.getStartingMode(activity) == 1) {
				activity.finish();
			}
		}
		LorveraPopupActivity.clearCloseAnimating(activity);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
