/*
 * Drives LauncherActivity through Robolectric to check the first-run and later-run starts: the
 * language buttons, the walkthrough pager with its auto-advance and indicators, and the hand-off
 * to MainActivity or MyLoginActivity. start() fetches the default SharedPreferences before each
 * test, and each test then builds a fresh launcher with launch(); the app tells a first run from a
 * later one by whether "ui_language" is saved there. Clicks are followed by idling the main looper
 * so the work they post runs. Timing is checked by moving the looper's clock with idleFor, never
 * by sleeping.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartavan.android.activity.LauncherActivity;
import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.login.MyLoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.RegisterFragment;

/**
 * The app's start from its launcher: the splash with the language choice, the walkthrough on the
 * first run, and the way on to MainActivity or registration.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	/**
	 * The app's default preferences: tests read the saved language codes here, and the later-run
	 * test seeds "ui_language" in them before launching.
	 */
	private SharedPreferences prefs;
	/**
	 * Kept so a test can drive the launcher's lifecycle after setup, as the slideshow test does
	 * with pause and resume.
	 */
	private ActivityController<LauncherActivity> controller;
	private LauncherActivity launcher;

	@Before
	public void start() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views exist and
	 * its posted callbacks are queued before any test touches them.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		launcher = controller.get();
	}

	/**
	 * Clicks a language button and then runs everything the click queued on the main looper, so
	 * the preference writes and the swap to the walkthrough are done before the assertions.
	 */
	private void choose(int button) {
		launcher.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFirstRunSavesTheChosenLanguageThenTheWalkthroughsTryButtonOpensTheMainScreen() {
		launch();
		// On a first run, with nothing saved, all four language buttons must be shown.
		for (int button : new int[] {R.id.language_enBtn, R.id.language_zhBtn, R.id.language_jaBtn, R.id.language_koBtn}) {
			assertEquals(View.VISIBLE, launcher.findViewById(button).getVisibility());
		}

		choose(R.id.language_jaBtn);
		// The Japanese button stores 2 as both the interface and the content language; -1 is the
		// default, seen only if nothing was written.
		assertEquals(2, prefs.getInt("ui_language", -1));
		assertEquals(2, prefs.getInt("content_language", -1));
		assertEquals("ja", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
		// Null rather than hidden: the choice views have left the hierarchy, and the walkthrough
		// opens on its first title with the first indicator selected.
		assertNull(launcher.findViewById(R.id.language_jaBtn));
		assertEquals(launcher.getString(R.string.walkthrough_title1), ((TextView) launcher.findViewById(R.id.walkthrough_title)).getText().toString());
		assertTrue(launcher.findViewById(R.id.walkthrough_indicator1).isSelected());

		// Tapping Try both starts MainActivity and finishes the launcher.
		launcher.findViewById(R.id.walkthrough_tryBtn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void theWalkthroughSlidesEveryThreeSecondsAndWrapsUntilASwipeTurnsThePageAndStopsItForGood() {
		launch();
		choose(R.id.language_enBtn);
		ViewPager pager = (ViewPager) launcher.findViewById(R.id.walkthrough_pager);
		int[] indicators = {R.id.walkthrough_indicator1, R.id.walkthrough_indicator2, R.id.walkthrough_indicator3, R.id.walkthrough_indicator4};

		// Each 3000 ms of looper time should turn one page. From page 0 the pages run 1, 2, 3,
		// then wrap to 0 and 1, and exactly the current page's indicator must be selected at each
		// step.
		for (int page : new int[] {1, 2, 3, 0, 1}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page, launcher.findViewById(indicators[i]).isSelected());
			}
		}

		// a swipe to the left turns to the next page
		long time = SystemClock.uptimeMillis();
		// A down at x=300, five moves of 50 px left each (ending at x=50) within 50 ms, then an up
		// at 60 ms. This fast leftward drag makes the ViewPager turn one page forward, from 1 to
		// 2.
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 300 - 50 * i, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 50, 100, 0));
		// Nine seconds would be three auto-advances if the timer still ran, so staying on page 2
		// shows that the swipe stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(launcher.findViewById(R.id.walkthrough_indicator3).isSelected());
		// leaving and coming back does not restart it
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void theWalkthroughsSignUpButtonOpensRegistration() {
		launch();
		choose(R.id.language_koBtn);
		launcher.findViewById(R.id.walkthrough_signUpBtn).performClick();

		// The recorded sign-up intent is then used to build the login activity, so that activity
		// receives the same extras the walkthrough sent.
		Intent signUp = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), signUp.getComponent().getClassName());
		MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class, signUp).setup().get();
		// The sign-up path must put a RegisterFragment in the login screen's container.
		assertTrue(login.getFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
	}

	@Test
	public void laterRunsHideTheChoiceAndPassOnToTheMainScreenAfterTheSplash() {
		// A saved "ui_language" marks a later run; commit() writes synchronously, so launch()
		// already sees it.
		prefs.edit().putInt("ui_language", 0).commit();
		launch();
		assertEquals(View.GONE, launcher.findViewById(R.id.language_enBtn).getVisibility());

		// Nothing has started at 3.4 s and MainActivity has started by 3.6 s, so the splash hands
		// off inside that 200 ms window. A different splash delay would break one of these two
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// On a later run the walkthrough is never inflated.
		assertNull(launcher.findViewById(R.id.walkthrough_pager));
	}
}
