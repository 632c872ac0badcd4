/*
 * Drives the Explorer tab through MainActivity, with the tab host, tab activity and activity
 * manager shadowed by HotTab. The tab's activity is looked up by tab tag in the map of started
 * activities. StandIn.start gives a local server that answers the tab's requests and records them,
 * so the tests can read each request's parameters. Loads finish asynchronously, so the tests wait
 * with StandIn.await until the views fill before asserting. Opened categories and posts are pushed
 * as fragments into a container, which top reads after running pending transactions.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.explorer.ExplorerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ui.AppConfig;
import app.ui.CityFragment;
import app.ui.CityPostsFragment;
import app.ui.ItemListAdapter;
import app.ui.PostContentFragment;
import app.ui.PostDetail;
import standin.ServerStandIn;

/** The Explorer tab's jobs, from the tab as a user opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class ExplorerTest {

	// Started fresh for every test in start.
	private ServerStandIn server;
	private ExplorerActivity explorer;

	@Before
	public void start() {
		server = StandIn.start();
		// Each test begins online and with no session.
		HotTab.setOnline(true);
		AppConfig.getInstance().session = null;
	}

	/**
	 * MainActivity, after the first run stored the languages, and a touch on its second tab;
	 * returns that tab's activity.
	 */
	static ExplorerActivity open() {
		// The stored languages let MainActivity skip its first run. commit writes them
		// synchronously, before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).putInt("content_language", 0).commit();
		// Cleared so that the lookup below finds only this run's activity.
		HotTab.ActivityManagerShadow.started.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets MainActivity's posted startup work run before the second tab is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		main.getTabWidget().getChildTabViewAt(1).performClick();
		// the frame that lays the tab out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Keyed by the current tab's tag. If the tab's activity was never recorded, this returns
		// null.
		return (ExplorerActivity) HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
	}

	private void openWithTiles() throws Exception {
		explorer = open();
		// Two tiles, one for each root category the server returns.
		StandIn.await(() -> tiles().getChildCount() == 2);
		HotTab.texts(explorer);
	}

	private ViewGroup tiles() {
		return (ViewGroup) explorer.findViewById(R.id.explorer_linearLayout1);
	}

	private Fragment top() {
		// Running pending transactions first ensures that a fragment just committed is already in
		// the container.
		explorer.getFragmentManager().executePendingTransactions();
		return explorer.getFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * The text a switcher was last given. Robolectric's ViewAnimator shadow keeps its own displayed
	 * child, so TextSwitcher.setText always fills the same view, the one getNextView returns.
	 */
	private static String shown(View switcher) {
		// Reads getNextView rather than the current view, for the reason given above.
		return ((TextView) ((TextSwitcher) switcher).getNextView()).getText().toString();
	}

	@Test
	public void theRootCategoriesLoadIntoTheRowOfTiles() throws Exception {
		openWithTiles();

		// The root categories are requested with the locale en.
		assertEquals("en", server.last("/clients/getRootCategories").params.get("locale"));
		assertEquals(Arrays.asList("Portugal", "Norway"), Arrays.asList(
				((TextView) tiles().getChildAt(0).findViewById(R.id.explorer_countryBtn_text)).getText().toString(),
				((TextView) tiles().getChildAt(1).findViewById(R.id.explorer_countryBtn_text)).getText().toString()));
		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_progressBar).getVisibility());
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_topImage).getVisibility());
	}

	@Test
	public void offlineTheNoInternetViewShowsAndTryAgainLoadsTheTiles() throws Exception {
		HotTab.setOnline(false);
		explorer = open();
		// A second of idling gives any timers time to fire. No request for the root categories may
		// reach the server while offline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_noInternetView).getVisibility());
		assertNull(server.last("/clients/getRootCategories"));

		HotTab.setOnline(true);
		// Try again is pressed only after going back online, so the retried load succeeds.
		explorer.findViewById(R.id.noInternet_tryAgain).performClick();
		StandIn.await(() -> tiles().getChildCount() == 2);

		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_noInternetView).getVisibility());
		assertEquals(2, tiles().getChildCount());
	}

	@Test
	public void theBannerShowsTheNextCategoryEveryFiveSeconds() throws Exception {
		openWithTiles();
		View name = explorer.findViewById(R.id.explorer_topCountryName);
		View desc = explorer.findViewById(R.id.explorer_topCountryDesc);
		ImageSwitcher image = (ImageSwitcher) explorer.findViewById(R.id.explorer_topImage);

		// The banner starts at Norway, the second category, even though the tiles list Portugal
		// first. Every 5 seconds it moves on, wrapping back to the start.
		assertEquals("Norway", shown(name));
		assertEquals("Fjords, mountains and long summer evenings.", shown(desc));
		// The banner image loads asynchronously, so the test waits for a drawable.
		StandIn.await(() -> ((ImageView) image.getCurrentView()).getDrawable() != null);
		assertNotNull(((ImageView) image.getCurrentView()).getDrawable());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Portugal", shown(name));
		assertEquals("Sunny coast, old towns and custard tarts.", shown(desc));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Norway", shown(name));
	}

	@Test
	public void afterTheTabIsStoppedAndStartedAgainTheBannerGoesOnRotating() throws Exception {
		openWithTiles();
		View name = explorer.findViewById(R.id.explorer_topCountryName);
		assertEquals("Norway", shown(name));

		// The controller recorded for the tab's activity lets the test drive its lifecycle
		// directly.
		ActivityController<? extends Activity> controller = HotTab.ActivityManagerShadow.controllers.get(explorer);
		controller.pause().stop();
		controller.restart().resume();
		// the list is asked for again and comes back the same
		StandIn.await(() -> server.requests().stream().filter(r -> r.path.equals("/clients/getRootCategories")).count() == 2);
		shadowOf(Looper.getMainLooper()).idle();

		// After the restart the banner shows Portugal, and 5 seconds later Norway, so the rotation
		// has resumed.
		assertEquals("Portugal", shown(name));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Norway", shown(name));
	}

	@Test
	public void theTutorialShowsUntilTappedAndStaysAwayAfter() throws Exception {
		openWithTiles();
		View tutorial = explorer.findViewById(R.id.explorer_tutorial);
		assertEquals(View.VISIBLE, tutorial.getVisibility());

		tutorial.performClick();

		assertEquals(View.GONE, tutorial.getVisibility());
		// The whole MainActivity is opened again. The tutorial stays hidden, so its dismissal
		// outlives the activity.
		openWithTiles();
		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_tutorial).getVisibility());
	}

	@Test
	public void aTileOrTheBannerOpensTheCategoryAsAGridOfItsChildren() throws Exception {
		openWithTiles();

		tiles().getChildAt(0).performClick();

		assertTrue(top() instanceof CityFragment);
		StandIn.await(() -> grid().getChildCount() == 2);
		// The first tile sends cid 1 and yields Lisbon and Porto. The banner, showing Norway,
		// sends cid 2 and yields Bergen.
		assertEquals("1", server.last("/clients/getChildCategories").params.get("cid"));
		assertEquals(Arrays.asList("Lisbon", "Porto"), gridNames());

		// Goes back to the tiles before clicking the banner, so that a new CityFragment is pushed.
		explorer.getFragmentManager().popBackStackImmediate();
		explorer.findViewById(R.id.explorer_topImage).performClick();

		assertTrue(top() instanceof CityFragment);
		StandIn.await(() -> grid().getChildCount() == 1);
		assertEquals("2", server.last("/clients/getChildCategories").params.get("cid"));
		assertEquals(Arrays.asList("Bergen"), gridNames());
	}

	@Test
	public void aCitysPostsSortByTimeOrPopularityAndARowOpensThePost() throws Exception {
		openWithTiles();
		tiles().getChildAt(1).performClick();
		StandIn.await(() -> grid().getChildCount() == 1);

		// The item id 21 passed here comes back as the cityId parameter of the posts request.
		grid().performItemClick(grid().getChildAt(0), 0, 21);

		assertTrue(top() instanceof CityPostsFragment);
		StandIn.await(() -> postIds().size() == 3);
		assertEquals("21", server.last("/clients/getCityPosts").params.get("cityId"));
		assertTrue(server.last("/clients/getCityPosts").secure);
		// By default the posts are sorted by time, newest first, giving ids 108, 105, 102. Popular
		// gives 105, 108, 102.
		assertEquals("post_time DESC", server.last("/clients/getCityPosts").params.get("seq"));
		assertEquals(Arrays.asList(108, 105, 102), postIds());

		View popular = top().getView().findViewById(R.id.explorerFeed_popularBtn);
		popular.performClick();
		// Waits for the first id to change, because the list is replaced only when the new
		// response arrives.
		StandIn.await(() -> postIds().get(0) == 105);
		assertEquals("popular DESC", server.last("/clients/getCityPosts").params.get("seq"));
		assertEquals(Arrays.asList(105, 108, 102), postIds());
		assertTrue(popular.isSelected());

		HotTab.texts(explorer);
		ListView rows = postList().getRefreshableView();
		// Clicking the row at position 1 opens the post's content fragment.
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		assertTrue(top() instanceof PostContentFragment);
	}

	// Looks up the grid each time, so that it reads whichever fragment is currently on top.
	private GridView grid() {
		HotTab.texts(explorer);
		return (GridView) top().getView().findViewById(R.id.explorerCity_gridView);
	}

	private List<String> gridNames() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid().getChildCount(); i++) {
			names.add(((TextView) grid().getChildAt(i).findViewById(R.id.explorer_countryBtn_text)).getText().toString());
		}
		return names;
	}

	private PullToRefreshListView postList() {
		return (PullToRefreshListView) top().getView().findViewById(R.id.explorerFeedList_listView);
	}

	private List<Integer> postIds() {
		List<Integer> ids = new ArrayList<>();
		// Unwraps the list's header adapter to reach the ItemListAdapter, and reads the post ids
		// in their displayed order.
		for (PostDetail post : ((ItemListAdapter) ((HeaderViewListAdapter) postList().getRefreshableView().getAdapter()).getWrappedAdapter()).getItems()) {
			ids.add(post.getId());
		}
		return ids;
	}
}
