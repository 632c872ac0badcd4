package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the photo editor SDK's horizontal list widget, which can't be had here: it holds
 * the touch, fling and cache state that its runnables read and set, and lays its children out in
 * a row.
 */
public class SwipeLayout extends ViewGroup {

	public int activePointerId = -1;
	public int maxFlingVelocity;
	public int minFlingVelocity;
	public int touchState = -1;
	public int scrollState;
	public VelocityTracker velocityTracker;
	public Object scroller;
	public boolean dragging;
	public boolean flinging;
	public boolean pressed;
	public boolean invalidatePending;
	public boolean cacheDirty;

	public SwipeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	public static void updateChildLayout(SwipeLayout layout) {
		layout.requestLayout();
	}

	public static void clearChildCache(SwipeLayout layout) {
		layout.setChildrenDrawingCacheEnabled(false);
	}

	public static void clearPressedState(SwipeLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setPressed(false);
		}
	}

	public interface SettleCallback {
		void settle(int from, int to, int step);
	}

	public interface ResetCallback {
		void run();
	}

	/** A fling in progress: advance() ends it where the scroller stands. */
	public static class FlingState {
		public final SwipeLayout owner;
		public final ScrollController scroller;

		public FlingState(SwipeLayout owner, ScrollController scroller) {
			this.owner = owner;
			this.scroller = scroller;
		}

		public void advance() {
			scroller.scrollerX.finished = true;
			scroller.scrollerY.finished = true;
			owner.flinging = false;
		}
	}

	public static class SavedState extends View.BaseSavedState {
		public SavedState(Parcel in) {
			super(in);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}
	}
}
