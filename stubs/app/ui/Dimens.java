package app.ui;

import android.view.View;

/**
 * Stand-in for the support library's drop-down pop-up, which can't be had here under this name:
 * a pop-up that a touch on its anchor view can open, through a holder bound to that view.
 */
public class Dimens {

	/** Binds an anchor view to the pop-up that a touch on it opens. */
	public abstract static class ViewHolder {
		public final View view;

		public ViewHolder(View view) {
			this.view = view;
		}

		public abstract Dimens getNodeInfo();

		public abstract boolean onPerformAction();
	}
}
