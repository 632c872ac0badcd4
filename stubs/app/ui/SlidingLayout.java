package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the photo editor SDK's sliding view switcher, which can't be had here: it shows
 * one child at a time and switches from one child to another when told.
 */
public class SlidingLayout extends FrameLayout {

	/** The child shown once the last slide ended. */
	public int displayedChild;

	public SlidingLayout(Context context) {
		super(context);
	}

	public void onSlideStart(int from, int to) {
		getChildAt(to).setVisibility(View.VISIBLE);
	}

	public void onSlideEnd(int from, int to) {
		displayedChild = to;
	}

	public void revealChild(int from, int to, Point anchor) {
		onSlideStart(from, to);
		getChildAt(from).setVisibility(View.GONE);
		onSlideEnd(from, to);
	}
}
