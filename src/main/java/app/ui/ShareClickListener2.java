/*
 * On click, the handler records a sharing event with the tracking server singleton and shows its
 * tracking page if it is not already showing. It then offers the web view's current URL as plain
 * text through the system share chooser. The host activity is stored on the server before anything
 * else.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class ShareClickListener2 implements View.OnClickListener {
	private LorveraBrowserActivity.BrowserView controller;

	public ShareClickListener2(LorveraBrowserActivity.BrowserView controller) {
		this.controller = controller;
	}

	public final void onClick(View view) {
		TrackingServer.getInstance().browserActivity = LorveraBrowserActivity.BrowserView.getHostActivity(controller);
		TrackingServer trackingserver = TrackingServer.getInstance();
		// The ad code fills both the first and the third event fields.
		trackingserver.events.add(new TrackingEvent(LorveraBrowserActivity.BrowserView.getAdCode(controller), "sharing", LorveraBrowserActivity.BrowserView.getAdCode(controller)));
		if (!trackingserver.isShowing) {
			trackingserver.showTrackingPage();
		}
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		// Marks the chosen share activity to be cleared from this task when the task is reset.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("android.intent.extra.TEXT", LorveraBrowserActivity.BrowserView.getWebView(controller).getUrl());
		LorveraBrowserActivity.BrowserView.getHostActivity(controller).startActivity(Intent.createChooser(intent, "How do you want to share?"));
	}
}
