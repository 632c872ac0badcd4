/*
 * Turns the fragment's title into a single-line marquee that scrolls at most 3 times.
 */
package app.ui;

import android.text.TextUtils;

/**
 * starts the marquee on the title
 */
final class MarqueeRunnable implements Runnable {
	@Override
	public final void run() {
		f.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		f.titleView.setSingleLine(true);
		f.titleView.setHorizontallyScrolling(true);

		f.titleView.setMarqueeRepeatLimit(3);
		f.titleView.setFocusable(true);
		f.titleView.setFocusableInTouchMode(true);
		// A marquee only moves while its TextView has focus or is selected, so the focus request
		// and setSelected come after the ellipsize settings.
		f.titleView.requestFocus();
		f.titleView.setSelected(true);
	}
	MarqueeRunnable (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
