package app.ui;

import android.view.View;

/**
 * scroll to the bottom
 */
final class ScrollTopRunnable implements Runnable {
	@Override
	public final void run() {
		f.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	ScrollTopRunnable (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
