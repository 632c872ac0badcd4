/*
 * Captures a start position, an end position and a step so that a later run passes them unchanged
 * to a SettleCallback's settle method, letting that call be posted as a Runnable.
 */
package app.ui;

final class ScrollTask implements Runnable {

	private int to;
	
	private int from;
	
	private int step;
	
	private SwipeLayout.SettleCallback target;

	ScrollTask(SwipeLayout.SettleCallback callback, int start, int end, int stepValue) {
		target = callback;
		from = start;
		to = end;
		step = stepValue;
	}

	@Override
	public void run() {
		target.settle(from, to, step);
	}
}
