package app.ui;

/**
 * Stand-in for the photo editor SDK's list widget runner for newer Android versions, which can't
 * be had here.
 */
public class SwipeRunnerV2 extends SwipeRunner {

	public SwipeRunnerV2(SwipeLayout layout) {
		super(layout);
	}
}
