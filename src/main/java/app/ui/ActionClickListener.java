/*
 * Click handler that tells the browser view's host activity to close the browser, and ignores the
 * click when the view has no activity.
 */
package app.ui;

import android.view.View;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class ActionClickListener implements View.OnClickListener {
	private LorveraBrowserActivity.BrowserView controller;

	public ActionClickListener(LorveraBrowserActivity.BrowserView controller) {
		this.controller = controller;
	}

	public final void onClick(View view) {
		// The activity is looked up twice; a null result means there is nothing to close, so the
		// click is dropped.
		if (LorveraBrowserActivity.BrowserView.getActivity(controller) != null) {
			LorveraBrowserActivity.BrowserView.getActivity(controller).closeBrowser();
		}
	}
}
