/*
 * Adapts a view Animation to SlidingLayout's slide hooks, reporting onSlideStart and onSlideEnd
 * with the same pair of child indices; repeats are ignored.
 */
package app.ui;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

	private int firstIndex;

	private int secondIndex;

	private SlidingLayout owner;

	SlideAnimationListener(SlidingLayout layout, int first, int second) {
		owner = layout;
		firstIndex = first;
		secondIndex = second;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// There is no cancellation check or view hiding here, so every ended Animation reports the
		// slide as finished.
		owner.onSlideEnd(firstIndex, secondIndex);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.onSlideStart(firstIndex, secondIndex);
	}
}
