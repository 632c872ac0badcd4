/*
 * Brackets an Animator-driven slide between two SlidingLayout children. It calls onSlideStart when
 * the animation begins and, unless the animation was cancelled, hides the given view and calls
 * onSlideEnd when it finishes.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeAnimatorListener extends AnimatorListenerAdapter {
	
	private boolean cancelled;
	
	private int startIndex, endIndex;
	
	private View view;
	
	private SlidingLayout owner;

	FadeAnimatorListener(SlidingLayout layout, View target, int start, int end) {
		super();
		owner = layout;
		view = target;
		startIndex = start;
		endIndex = end;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		owner.onSlideStart(startIndex, endIndex);
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Animator still calls onAnimationEnd after onAnimationCancel, so this flag keeps a
		// cancelled fade from hiding the view or reporting the slide as done.
		if (cancelled) return;
		// A null view skips the hiding, but onSlideEnd still runs.
		if (view != null)
			view.setVisibility(View.GONE);
		owner.onSlideEnd(startIndex, endIndex);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
		super.onAnimationCancel(animation);
	}
}
