/*
 * Defers a child swap in SlidingLayout until the target view has been laid out. On the next
 * pre-draw it unregisters itself, then either flips the two children's visibility directly when
 * the view has no size, or passes both indices and the anchor point to revealChild.
 */
package app.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

final class ChildRevealListener implements ViewTreeObserver.OnPreDrawListener {

	private int firstIndex;

	private Point anchorPoint;

	private int secondIndex;

	private View view;

	private SlidingLayout owner;

	ChildRevealListener(SlidingLayout layout, View target, int first, int second, Point point) {
		owner = layout;
		view = target;
		firstIndex = first;
		secondIndex = second;
		anchorPoint = point;
	}

	@Override
	public final boolean onPreDraw() {
		// Removing the listener first makes it fire once; left registered, it would run again
		// before every frame.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		// With zero width or height there is nothing to animate, so the second child is shown and
		// the first hidden at once.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			SlidingLayout layout = owner;
			layout.getChildAt(secondIndex).setVisibility(View.VISIBLE);
			layout.getChildAt(firstIndex).setVisibility(View.GONE);
		} else
			owner.revealChild(firstIndex, secondIndex, anchorPoint);
		return true;
	}
}
