/*
 * Drives MainActivity through Robolectric with the HotTab shadows, which record each tab's started
 * activity in a static map keyed by tab tag, while ServerStandIn records the requests the app
 * sends. start() resets every piece of static state the tests read, so each test opens a fresh
 * MainActivity with open() and finds the activity behind the selected tab with currentTab().
 * Clicks, broadcasts and tab switches are handled through posted messages, so tests idle the main
 * looper before asserting. touch() feeds the Bookmark sign-in test and container() the search and
 * back-button tests.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.bookmark.BookmarkActivity;
import com.gartavan.android.explorer.ExplorerActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.search.SearchActivity;
import com.gartavan.android.settings.SettingsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.ActivityMonitor;
import app.ui.AppConfig;
import app.ui.Comment;
import app.ui.HotFragment;
import app.ui.LoginFragment;
import app.ui.SearchFragment;
import standin.ServerStandIn;

/**
 * MainActivity as the user meets it: its five tabs, the no-connection banner, the Bookmark tab's
 * sign-in, the ad monitor on resume, and the tab screens' back button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class MainScreenTest {

	// Read by the resume test, which waits until the ad request shows up among the recorded
	// requests.
	private ServerStandIn server;

	@Before
	public void start() {
		server = StandIn.start();
		// Must start online so the banner starts hidden; the banner test flips this flag to go
		// offline.
		HotTab.setOnline(true);
		// as the first run leaves it
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		// The map is static and outlives a test, so clearing it keeps currentTab from returning an
		// activity an earlier test started.
		HotTab.ActivityManagerShadow.started.clear();
		// No session means signed out, which the Bookmark test needs for its first touch to open
		// sign-in.
		AppConfig.getInstance().session = null;
		// The resume test asserts this is still null after setup, so a monitor left over from an
		// earlier test would fail it.
		ActivityMonitor.instance = null;
		// Static flag, reset so a value left by an earlier test cannot change how the first resume
		// behaves.
		MainActivity.skipNextResume = false;
	}

	private static MainActivity open(Intent intent) {
		// setup() runs create, start and resume, so the tab host and the first tab's activity
		// exist on return.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Activity currentTab(MainActivity main) {
		// Returns null if the current tab's activity was never started through the shadow.
		return HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theFiveTabsShowTheirTitlesAndIconsAndEachOpensItsActivity() {
		MainActivity main = open(null);
		// Both arrays follow tab order, so index i gives the title and screen class expected for
		// tab i.
		int[] titles = {R.string.tab_feature, R.string.tab_explore, R.string.tab_near, R.string.tab_bookmark, R.string.tab_setting};
		Class<?>[] screens = {HotActivity.class, ExplorerActivity.class, SearchActivity.class, BookmarkActivity.class, SettingsActivity.class};

		assertEquals(5, main.getTabWidget().getTabCount());
		assertEquals(HotActivity.class, currentTab(main).getClass());
		for (int i = 0; i < 5; i++) {
			View indicator = main.getTabWidget().getChildTabViewAt(i);
			assertEquals(main.getString(titles[i]), ((TextView) indicator.findViewById(R.id.title)).getText().toString());
			assertNotNull(((ImageView) indicator.findViewById(R.id.icon)).getDrawable());
			indicator.performClick();
			// The switch and the activity start are posted; idling runs them before the index and
			// class checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, main.getTabHost().getCurrentTab());
			assertEquals(screens[i], currentTab(main).getClass());
		}
	}

	@Test
	public void startedOnAnotherTabTheFirstResumeSkipsTheAdMonitorAndLaterResumesHandItOn() throws Exception {
		// Index 4 is the fifth tab, Settings, in the order the first test checks.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 4)).setup();
		assertEquals(4, controller.get().getTabHost().getCurrentTab());
		assertEquals(SettingsActivity.class, currentTab(controller.get()).getClass());
		// The resume inside setup() is the first one and leaves the monitor unset.
		assertNull(ActivityMonitor.instance);

		// The second resume creates the monitor, which then requests adx.do; await polls until the
		// server has recorded it.
		controller.pause().resume();
		assertNotNull(ActivityMonitor.instance);
		StandIn.await(() -> server.last("/hmapi/api/adx.do") != null);
		assertNotNull(server.last("/hmapi/api/adx.do"));
	}

	@Test
	public void theNoConnectionBannerShowsOfflineHidesOnReconnectAndClosesWithItsButton() {
		assertEquals(View.GONE, open(null).findViewById(R.id.noConnectionView).getVisibility());

		HotTab.setOnline(false);
		MainActivity main = open(null);
		View banner = main.findViewById(R.id.noConnectionView);
		assertEquals(View.VISIBLE, banner.getVisibility());

		HotTab.setOnline(true);
		// The flag changes before the broadcast, so the receiver sees the new state when idling
		// delivers it.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		HotTab.setOnline(false);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The button hides the banner although the device is still offline, and the click takes
		// effect without idling.
		main.findViewById(R.id.nevigationBar_noNetworkCloseBtn).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void touchingTheBookmarkTabSignedOutOpensSignInAndSignedInDoesNot() {
		MainActivity main = open(null);
		// Child 3 is the Bookmark tab.
		View bookmarkTab = main.getTabWidget().getChildTabViewAt(3);

		touch(bookmarkTab);
		// getNextStartedActivity consumes the intent, so the later null check sees only starts
		// made after this one.
		Intent signIn = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), signIn.getComponent().getClassName());
		MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class, signIn).setup().get();
		assertTrue(login.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

		// Any session object counts as signed in here.
		AppConfig.getInstance().session = new Comment(8, "leo", "leo@example.com", "token-leo-8", "null", "12", "2");
		touch(bookmarkTab);
		assertNull(shadowOf((Activity) main).getNextStartedActivity());
	}

	// A raw down/up pair at (5,5), 50 ms apart, so touch listeners on the view see a tap;
	// performClick would send no touch events.
	private static void touch(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void theBarsSearchOpensOverTheTabAndClosingItBringsTheTabsBarBack() {
		MainActivity main = open(null);
		HotActivity hot = (HotActivity) currentTab(main);
		View searchButton = main.findViewById(R.id.navigationBar_serachBtn);
		assertEquals(View.VISIBLE, searchButton.getVisibility());

		// The search opens inside the Hot tab's own container, replacing HotFragment, and the tab
		// strip is hidden meanwhile.
		searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(container(hot) instanceof SearchFragment);
		assertEquals(View.GONE, main.getTabWidget().getVisibility());

		hot.findViewById(R.id.search_closeBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(container(hot) instanceof HotFragment);
		assertEquals(View.VISIBLE, main.getTabWidget().getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.navigationBar_lovePlaceBtn).getVisibility());
	}

	@Test
	public void backOnATabWarnsFirstAndExitsOnlyOnASecondPressWithinTwoSeconds() {
		HotActivity hot = (HotActivity) currentTab(open(null));

		hot.onBackPressed();
		assertEquals(hot.getString(R.string.tab_again_to_exit), ShadowToast.getTextOfLatestToast());
		// 2100 ms passes the two-second window, so the next press counts as a first press again
		// and shows a second toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		hot.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(hot.isFinishing());

		// Pressed at once, inside the window: the activity finishes and no third toast appears.
		hot.onBackPressed();
		assertTrue(hot.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	// The fragment a tab activity holds in R.id.container; search swaps this between HotFragment
	// and SearchFragment.
	private static Fragment container(Activity tab) {
		return tab.getFragmentManager().findFragmentById(R.id.container);
	}
}
