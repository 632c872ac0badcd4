package app.ui;

/**
 * Stand-in for the photo editor SDK's list widget runner for newer Android versions, which can't
 * be had here.
 */
public class SwipeRunnerV3 extends SwipeRunner {

	public SwipeRunnerV3(SwipeLayout layout) {
		super(layout);
	}
}
