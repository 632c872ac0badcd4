/*
 * Helpers that HotTabTest uses to open MainActivity's Hot tab under Robolectric and to drive and
 * read it as a user would. open() seeds the content language, clears the activities that
 * ActivityManagerShadow keeps, and builds MainActivity. The TabHost then calls
 * LocalActivityManager.startActivity, which the shadow answers by building the tab's activity and
 * storing it under its tab tag, so open() can look that activity up by the current tab. await,
 * texts and pull then move the main looper's clock while the app loads, lays out and animates.
 */
package com.gartavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.hot.HotActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Opens the Hot tab as a user meets it: MainActivity's first tab, whose activity Robolectric does
 * not create by itself (the shadows below let the platform TabHost start it), and reads the screen.
 */
final class HotTab {

	static final Class<?>[] SHADOWS = {TabHostShadow.class, TabSpecShadow.class, TabActivityShadow.class, ActivityManagerShadow.class};

	/** Starts MainActivity, which opens its first tab, and returns that tab's HotActivity. */
	static HotActivity open() {
		// Written before MainActivity is built, so the tab sees this content language from its
		// first load.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("content_language", 0).commit();
		// The map is static and outlives each test. Clearing it makes startActivity build a new
		// tab activity instead of returning the previous test's one.
		ActivityManagerShadow.started.clear();
		// visible, so that the list's pull animations run
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().visible().get();
		// The tab activity is keyed by the tag the TabHost passed to startActivity, so the current
		// tab's tag finds the activity just built. The cast fails if the first tab is not a
		// HotActivity.
		return (HotActivity) ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
	}

	/**
	 * Runs the main looper, a frame at a time, until the condition holds (ten seconds at most). A
	 * visible window's layout pass holds back the replies that the looper has queued until its frame
	 * comes, so the clock must move.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// If ten seconds pass, the loop simply returns, and the caller's next assertion reports
		// the failure.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The real sleep gives other threads time to deliver their work, while idleFor moves
			// the looper's clock by the same 20 ms.
			Thread.sleep(20);
		}
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Every network the ConnectivityManager reports is replaced with a connected or
		// disconnected NetworkInfo of the same type, so the app sees the same state whichever
		// network it checks.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, online, state));
		}
	}

	/** The texts the screen shows, in order (tests use a screen tall enough for every row). */
	static List<String> texts(Activity activity) {
		// a frame, so that the screen is laid out again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Walks the tree depth-first in child order, so the texts come out in screen order for a
	 * vertical layout. A view that is not VISIBLE is skipped together with its whole subtree, and
	 * empty TextViews add nothing.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A finger drags the list down from its top (PULL_FROM_START) or up from its end (PULL_FROM_END). */
	static void pull(PullToRefreshBase<ListView> list, PullToRefreshBase.Mode from) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(100));
		// For a pull from the end, the list is first scrolled to its last item and laid out, so
		// the drag up begins with the list at its bottom edge.
		if (from == PullToRefreshBase.Mode.PULL_FROM_END) {
			list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
			looper.idleFor(Duration.ofMillis(100));
		}
		// the finger starts on the list's rows, below the self-scrolling cities strip
		float start = from == PullToRefreshBase.Mode.PULL_FROM_END ? list.getHeight() - 10 : list.getHeight() / 2;
		// From the end, the finger starts 10 px above the list's bottom and moves up 40 px ten
		// times, 400 px in all; from the start, it starts at half height and moves down the same
		// 400 px.
		float step = from == PullToRefreshBase.Mode.PULL_FROM_END ? -40 : 40;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, start, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 100, start + step * i, 0));
		}
		// The up comes at 200 ms. The 500 ms of looper time that follow let the release animation
		// and the refresh callback run.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, start + step * 10, 0));
		looper.idleFor(Duration.ofMillis(500));
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	/** Starts a tab's activity as the platform does, and keeps it by its tab tag. */
	@Implements(LocalActivityManager.class)
	public static class ActivityManagerShadow {
		/**
		 * Static so that open() can read it. It is keyed by the id the TabHost passes and kept
		 * until open() clears it.
		 */
		static final Map<String, Activity> started = new HashMap<>();
		/** The controller of each started activity, so that a test can stop and start it again. */
		static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A repeated id returns the activity already built; only an unseen id builds a new
			// one.
			Activity activity = started.get(id);
			if (activity == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// The activity is taken to resume but not made visible, because only its window is
				// returned, for the TabHost to show inside MainActivity.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
				activity = controller.get();
				started.put(id, activity);
				controllers.put(activity, controller);
			}
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for an id that startActivity has not seen since the last clear.
			return started.get(id);
		}
	}
}
