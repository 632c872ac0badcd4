/*
 * Click handler that moves the browser's web view back one history entry, acting only while the
 * browser view still reports an activity.
 */
package app.ui;

import android.view.View;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class BackClickListener3 implements View.OnClickListener {
	private LorveraBrowserActivity.BrowserView controller;

	public BackClickListener3(LorveraBrowserActivity.BrowserView controller) {
		this.controller = controller;
	}

	public final void onClick(View view) {
		if (LorveraBrowserActivity.BrowserView.getActivity(controller) != null) {
			LorveraBrowserActivity.BrowserView.getWebView(controller).goBack();
		}
	}
}
