package app.ui;

/**
 * Stand-in for the photo editor SDK's list widget runner, which can't be had here: it only holds
 * the layout it runs for.
 */
public class SwipeRunner {

	public final SwipeLayout layout;

	public SwipeRunner(SwipeLayout layout) {
		this.layout = layout;
	}
}
