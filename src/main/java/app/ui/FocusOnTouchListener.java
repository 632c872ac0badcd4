/*
 * Touch listener that gives the touched view focus on a finger-down event if it does not already
 * have it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class FocusOnTouchListener implements View.OnTouchListener {
	private LorveraBrowserActivity.BrowserView controller;

	public FocusOnTouchListener(LorveraBrowserActivity.BrowserView controller) {
		this.controller = controller;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			if (!view.isFocused()) {
				view.requestFocus();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
