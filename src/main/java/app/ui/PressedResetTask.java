/*
 * Clears pressed state on the layout and one child and resets touchState to -1. It then runs the
 * reset callback only if the layout is still marked pressed and is neither dragging nor flinging.
 */
package app.ui;

import android.view.View;

final class PressedResetTask implements Runnable {

	private SwipeLayout.ResetCallback callback;

	private View view;

	private SwipeLayout owner;

	PressedResetTask(SwipeLayout layout, View target, SwipeLayout.ResetCallback resetCallback) {
		owner = layout;
		view = target;
		callback = resetCallback;
	}

	@Override
	public void run() {
		SwipeLayout.clearPressedState(owner);
		owner.touchState = -1;
		view.setPressed(false);
		owner.setPressed(false);
		// The press visuals are reset regardless; only the callback depends on these flags.
		if (owner.dragging ||
			owner.flinging ||
			!owner.pressed) return;
		callback.run();
	}
}
