package app.ui;

import android.view.View;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class PopupCloseListener implements View.OnClickListener {
	private LorveraPopupActivity activity;

	public PopupCloseListener(LorveraPopupActivity popupactivity) {
		activity = popupactivity;
	}

	/**
	 * Delegates to a static helper that receives the activity.
	 */
	public final void onClick(View view) {
		LorveraPopupActivity.closePopupFromAdView(activity);
	}
}
