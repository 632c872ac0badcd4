/*
 * Deferred cache refresh for SwipeLayout: it acts only while invalidatePending is set, clears that
 * flag and cacheDirty, updates child layout, drops child caches unless the scrolling cache
 * persists, and redraws when drawing with cache is not forced.
 */
package app.ui;

import android.view.ViewGroup;

final class InvalidateCacheTask implements Runnable {

	private SwipeLayout owner;

	InvalidateCacheTask(SwipeLayout layout) {
		owner = layout;
	}

	@Override
	public void run() {
		// Several posts may queue before one runs; clearing the flag turns the later ones into
		// no-ops.
		if (owner.invalidatePending) {
			SwipeLayout layout = owner;
			owner.cacheDirty = false;
			layout.invalidatePending = false;
			SwipeLayout.updateChildLayout(layout);
			if ((layout.getPersistentDrawingCache() & ViewGroup.PERSISTENT_SCROLLING_CACHE) == 0) {
				SwipeLayout.clearChildCache(layout);
			}
			if (!layout.isAlwaysDrawnWithCacheEnabled()) {
				layout.invalidate();
			}
		}
	}
}
