/*
 * Click handler that passes the click to the popup activity's static closePopupFromAdView routine,
 * with no checks of its own.
 */
package app.ui;

import android.view.View;

import com.lorvera.android.activity.LorveraPopupActivity;

public final class PopupCloseListener implements View.OnClickListener {
	private LorveraPopupActivity activity;

	public PopupCloseListener(LorveraPopupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		LorveraPopupActivity.closePopupFromAdView(activity);
	}
}
