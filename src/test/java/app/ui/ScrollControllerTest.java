/*
 * Drives ScrollController frame by frame on Robolectric's main-looper clock and checks where its
 * horizontal and vertical parts, scrollerX and scrollerY, go. A fling slows down, stops exactly on
 * its computed final position, and comes back onto the lower edge when it starts or runs past it.
 * The last test hands the same scroller to a SwipeLayout and checks, through FlingScrollTask, when
 * a running fling gives way to a touch. JUnit makes a new instance for each test, so every test
 * gets its own scroller.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list widget's scroller: a fling slows down and settles, and the list's fling check. */
@RunWith(RobolectricTestRunner.class)
public class ScrollControllerTest {

	private final ScrollController scroller = new ScrollController(RuntimeEnvironment.getApplication());

	/**
	 * Smallest position seen during the last runFrames call; it means something only after that
	 * call.
	 */
	private int lowest;

	/**
	 * Runs frames until the scroll ends; returns the number of frames. Positions never go back
	 * against the direction, unless it is 0.
	 */
	private int runFrames(int direction) {
		int frames = 0;
		int last = scroller.scrollerX.current;
		lowest = last;
		while (scroller.computeScrollOffset()) {
			// With direction 0 the product is always 0, so a bounce, which moves both ways, passes
			// this check.
			assertTrue(direction * (scroller.scrollerX.current - last) >= 0);
			last = scroller.scrollerX.current;
			lowest = Math.min(lowest, last);
			// Each pass advances the looper's clock by 16 ms, one frame, which the scroller reads
			// as elapsed time; the cap of 1000 frames is about 16 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			frames++;
			assertTrue("the fling never settles", frames < 1000);
		}
		return frames;
	}

	@Test
	public void aFlingSlowsDownAndSettlesOnItsEnd() {
		scroller.fling(0, 2000, 0, 0, 0, 0);
		int end = scroller.scrollerX.finalPosition;
		assertTrue(end > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		scroller.computeScrollOffset();
		float early = scroller.getCurrVelocity();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
		scroller.computeScrollOffset();
		assertTrue(early > scroller.getCurrVelocity());
		// After the 176 ms already spent, more than ten further frames must still pass before it
		// settles.
		assertTrue(runFrames(1) > 10);
		assertEquals(end, scroller.scrollerX.current);
		assertFalse(scroller.computeScrollOffset());

		// A faster fling goes further; one the other way runs past the lower edge, within the
		// overscroll room, and comes back onto it.
		scroller.fling(0, 4000, 0, 0, 0, 0);
		assertTrue(scroller.scrollerX.finalPosition > end);
		scroller.fling(300, -4000, 0, 0, 0, 100);
		runFrames(0);
		// Starting at 300 and going down, it dips below 0 but never beyond the room of 100 given
		// to this fling.
		assertTrue(lowest < 0 && lowest >= -100);
		assertEquals(0, scroller.scrollerX.current);
	}

	@Test
	public void aFlingFromPastTheEdgeBouncesBackOntoIt() {
		scroller.fling(-50, 0, 0, 0, 0, 100);
		assertFalse(scroller.scrollerX.finished);
		runFrames(1);
		assertEquals(0, scroller.scrollerX.current);
	}

	@Test
	public void aSecondFlingKeepsItsVerticalSpeedAndAddsToOneTheSameWay() {
		// A sideways fling is still running when one with a vertical speed comes: that speed holds.
		scroller.fling(0, 2000, 0, 0, 10000, 0);
		scroller.fling(0, 2000, 1000, 0, 10000, 0);
		int once = scroller.scrollerY.finalPosition;
		assertTrue(once > 0);

		// Again the same way on both axes: the speed still left is added, so it goes further.
		scroller.fling(0, 2000, 1000, 0, 10000, 0);
		assertTrue(scroller.scrollerY.finalPosition > once);
	}

	@Test
	public void theListKeepsFlingingOnlyWhileTheFingerMovesTheSameWay() {
		SwipeLayout list = new SwipeLayout(RuntimeEnvironment.getApplication());
		list.activePointerId = 0;
		list.minFlingVelocity = 50;
		list.maxFlingVelocity = 8000;
		list.scroller = scroller;
		SwipeLayout.FlingState fling = new SwipeLayout.FlingState(list, scroller);
		FlingScrollTask check = new FlingScrollTask(fling);

		// The list flings to the right (content moves left) while the finger moves left: still flinging.
		scroller.fling(0, 2000, 0, 0, 0, 0);
		// The finger goes from x 300 to 100 in five 40 px steps 10 ms apart, about 4000 px/s,
		// which lies between the minimum and maximum set above.
		list.velocityTracker = track(300, 100);
		check.run();
		assertEquals(-1, list.touchState);
		assertFalse(scroller.scrollerX.finished);

		// The finger turns back: the fling ends and the list scrolls with the touch.
		list.velocityTracker = track(100, 300);
		check.run();
		assertTrue(scroller.scrollerX.finished);
		assertEquals(3, list.touchState);
		assertEquals(1, list.scrollState);
	}

	private static VelocityTracker track(float fromX, float toX) {
		VelocityTracker tracker = VelocityTracker.obtain();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Six events: a down, then five moves, each 10 ms later and a fifth of the way
			// further, all at y 50.
			tracker.addMovement(MotionEvent.obtain(t, t + i * 10, action, fromX + (toX - fromX) * i / 5, 50, 0));
		}
		return tracker;
	}
}
