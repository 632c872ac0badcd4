/*
 * Scrolls the fragment's scroll view to its bottom. fullScroll works from the current content
 * height, so it reaches the true end only after layout.
 */
package app.ui;

import android.view.View;

/**
 * scroll to the bottom
 */
final class ScrollTopRunnable implements Runnable {
	@Override
	public final void run() {
		fragment.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	ScrollTopRunnable (PostContentFragment fragment) {
		this.fragment = fragment;
	}
	private PostContentFragment fragment;
}
