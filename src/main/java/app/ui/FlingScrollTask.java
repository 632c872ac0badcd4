/*
 * Polls the SwipeLayout's velocity tracker while a fling runs, reposting itself every 40 ms while
 * the pointer keeps moving horizontally in the fling's direction. Otherwise it advances the fling
 * state, sets touchState to 3 and sets scrollState to 1 when a scroller exists.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;

final class FlingScrollTask implements Runnable {

	private SwipeLayout.FlingState state;

	FlingScrollTask(SwipeLayout.FlingState flingState) {
		state = flingState;
	}

	@Override
	public void run() {
		int id = state.owner.activePointerId;
		VelocityTracker velocityTracker = state.owner.velocityTracker;
		ScrollController scroller = state.scroller;
		// Nothing happens without a tracker and an active pointer.
		if (velocityTracker != null &&
			id != MotionEvent.INVALID_POINTER_ID) {
			// Units of 1000 give pixels per second, capped at maxFlingVelocity; the sign is then
			// flipped so a positive value matches increasing scroll x.
			velocityTracker.computeCurrentVelocity(1000, state.owner.maxFlingVelocity);
			float currVelocity = -velocityTracker.getXVelocity(id);
			if (Math.abs(currVelocity) >= state.owner.minFlingVelocity) {
				int xstart = scroller.scrollerX.start;
				int xend = scroller.scrollerX.finalPosition;
				int ystart = scroller.scrollerY.start;
				int yend = scroller.scrollerY.finalPosition;
				boolean finished = scroller.scrollerX.finished && scroller.scrollerY.finished;

				// Still scrolling the same way as the fling: check again shortly
				boolean sameWay = (!finished &&
				          Math.signum(currVelocity) == Math.signum(xend - xstart) &&
				          Math.signum(0f) == Math.signum(yend - ystart));

				if (sameWay) {
					state.owner.postDelayed(this, 40); 
					return;
				}
			}
			// Reached when velocity is below minFlingVelocity or the fling no longer matches the
			// pointer's motion.
			state.advance();
			state.owner.touchState = 3;
			SwipeLayout layout = state.owner;
			if (1 != layout.scrollState &&
				layout.scroller != null) {
				layout.scrollState = 1;
			}
		}
	}
}
