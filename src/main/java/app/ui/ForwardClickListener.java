/*
 * Click handler that moves the browser's web view forward one history entry, acting only while the
 * browser view still reports an activity.
 */
package app.ui;

import android.view.View;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class ForwardClickListener implements View.OnClickListener {
	private LorveraBrowserActivity.BrowserView controller;

	public ForwardClickListener(LorveraBrowserActivity.BrowserView controller) {
		this.controller = controller;
	}

	public final void onClick(View view) {
		if (LorveraBrowserActivity.BrowserView.getActivity(controller) != null) {
			LorveraBrowserActivity.BrowserView.getWebView(controller).goForward();
		}
	}
}
