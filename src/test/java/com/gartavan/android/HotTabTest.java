/*
 * Tests the Hot tab of MainActivity end to end. Each test starts the server from StandIn.start(),
 * sets the network online and clears the session, then opens the tab through HotTab and taps,
 * pulls or broadcasts. Tests check both the requests the server recorded and what the screen
 * shows. The qualifiers give a 10000dp-tall screen, so every row of the feed is laid out and can
 * be read by child index or by text. Theme, city and post screens are fragments pushed into the
 * tab's R.id.container and read through top(). The session lives in the AppConfig singleton, so it
 * is reset before and after every test.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.search.AdvSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.AppConfig;
import app.ui.CategoryPostListFragment;
import app.ui.Comment;
import app.ui.HotCitiesView;
import app.ui.ItemListAdapter;
import app.ui.PostDetail;
import app.ui.PostContentFragment;
import standin.Request;
import standin.ServerStandIn;

/** The Hot tab's jobs, from the tab as a user opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class HotTabTest {

	// Records each request with its path, its parameters and whether it was secure; last returns
	// the most recent request for a path, or null.
	private ServerStandIn server;
	private HotActivity hot;

	@Before
	public void openTheHotTab() throws Exception {
		server = StandIn.start();
		HotTab.setOnline(true);
		// The AppConfig singleton is shared by every test, so a session set by a signed-in test
		// would otherwise carry into the next one.
		AppConfig.getInstance().session = null;
	}

	@After
	public void signOut() {
		AppConfig.getInstance().session = null;
	}

	// Waits for the feed's adapter to hold more than two entries, then lets texts() run a layout
	// frame, so tests can read rows by child index.
	private void open() throws Exception {
		hot = HotTab.open();
		HotTab.await(() -> hotList().getRefreshableView().getAdapter().getCount() > 2);
		HotTab.texts(hot);
	}

	// Unwraps the HeaderViewListAdapter that ListView puts around an adapter when the list has
	// headers, to reach the ItemListAdapter's posts. Counts taken here leave out header rows.
	private static List<PostDetail> posts(PullToRefreshListView list) {
		return ((ItemListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter()).getItems();
	}

	private PullToRefreshListView postList() {
		return (PullToRefreshListView) top().getView().findViewById(R.id.postList_listView);
	}

	private PullToRefreshListView hotList() {
		return (PullToRefreshListView) hot.findViewById(R.id.hotList_listView);
	}

	// The page parameter of every request to the path, in the order the server received them. A
	// load, a pull up and a pull down give ["1", "2", "1"].
	private List<String> pages(String path) {
		List<String> pages = new ArrayList<>();
		for (Request request : server.requests()) {
			if (request.path.equals(path)) {
				pages.add(request.params.get("page"));
			}
		}
		return pages;
	}

	// Pending fragment transactions are run first, because a tap commits its transaction
	// asynchronously and the new fragment would not yet be in the container.
	private Fragment top() {
		hot.getFragmentManager().executePendingTransactions();
		return hot.getFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void theFeedShowsTheCitiesStripTheNewestPostsAndAThemeEverySeventhRow() throws Exception {
		open();

		Request request = server.last("/clients/getPosts");
		// The first load asks for page 1, newest first, in English, with the themes and hot cities
		// in the same request.
		assertEquals("1", request.params.get("page"));
		assertEquals("post_time DESC", request.params.get("seq"));
		assertEquals("en", request.params.get("locale"));
		assertEquals("1", request.params.get("getThemesAndHotCities"));
		List<String> texts = HotTab.texts(hot);
		// rows show the post identifier as their title; newest first, six to a page
		assertTrue(texts.toString(), texts.indexOf("bergen-ulriken") < texts.indexOf("bergen-fish-market"));
		assertFalse(texts.contains("porto-serralves"));
		ListView rows = hotList().getRefreshableView();
		// child 0 is the pull-to-refresh header
		HotCitiesView cities = (HotCitiesView) rows.getChildAt(1);
		assertEquals(3, ((ViewGroup) cities.findViewById(R.id.hotCities_linearLayout)).getChildCount());
		// Child 7 carries tag 1, the same id that the theme test sees sent as tid when this row is
		// tapped.
		assertEquals(1, rows.getChildAt(7).getTag());
		// The progress bar is hidden once the first page is shown.
		assertEquals(View.GONE, hot.findViewById(R.id.hotList_progressBar).getVisibility());
	}

	@Test
	public void pullingUpAppendsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
		open();

		// A pull from the end asks for page 2, which brings the list to eight posts and adds the
		// second page's rows.
		HotTab.pull(hotList(), Mode.PULL_FROM_END);
		HotTab.await(() -> posts(hotList()).size() == 8);
		List<String> texts = HotTab.texts(hot);
		assertTrue(texts.contains("porto-serralves"));
		assertTrue(texts.contains("bergen-ulriken"));

		// A pull from the start reloads page 1 and replaces the list, bringing it back to six
		// posts, so the page-2 post is no longer shown.
		HotTab.pull(hotList(), Mode.PULL_FROM_START);
		HotTab.await(() -> posts(hotList()).size() == 6);
		texts = HotTab.texts(hot);
		assertFalse(texts.contains("porto-serralves"));
		assertTrue(texts.contains("bergen-ulriken"));
		assertEquals(Arrays.asList("1", "2", "1"), pages("/clients/getPosts"));
	}

	@Test
	public void anEmptyPageIsAskedForAgainOnTheNextPull() throws Exception {
		open();

		HotTab.pull(hotList(), Mode.PULL_FROM_END);
		HotTab.await(() -> posts(hotList()).size() == 8);
		// Page 3 adds nothing, so the list stays at eight, and the next pull asks for page 3 again
		// instead of moving on to page 4.
		HotTab.pull(hotList(), Mode.PULL_FROM_END);
		// The wait also covers the refresh indicator clearing, so each following pull starts from
		// a list that is not refreshing.
		HotTab.await(() -> pages("/clients/getPosts").size() == 3 && !hotList().isRefreshing());
		HotTab.pull(hotList(), Mode.PULL_FROM_END);
		HotTab.await(() -> pages("/clients/getPosts").size() == 4 && !hotList().isRefreshing());

		assertEquals(Arrays.asList("1", "2", "3", "3"), pages("/clients/getPosts"));
		assertEquals(8, posts(hotList()).size());
	}

	@Test
	public void aThemeWithoutPostsShowsTheNoResultView() throws Exception {
		open();
		// The store is cleared after the feed has loaded, so the theme request sent on the tap
		// finds no posts.
		server.store().posts.clear();

		hotList().getRefreshableView().getChildAt(7).performClick();
		// The no-result view is checked only after the empty reply has been handled, which the
		// list's progress bar going away marks.
		HotTab.await(() -> server.last("/clients/getPostsInTheme") != null && top().getView().findViewById(R.id.postList_progressBar).getVisibility() == View.GONE);

		assertEquals(View.VISIBLE, top().getView().findViewById(R.id.postList_noResultView).getVisibility());
		assertTrue(posts(postList()).isEmpty());
	}

	@Test
	public void offlineTheNoInternetViewShowsAndItsRetryLoadsTheFeed() throws Exception {
		HotTab.setOnline(false);
		// The tab is opened without open(): offline, no feed request is made, so open()'s wait for
		// rows would only run out.
		hot = HotTab.open();

		assertEquals(View.VISIBLE, hot.findViewById(R.id.hotList_noInternetView).getVisibility());
		assertNull(server.last("/clients/getPosts"));

		HotTab.setOnline(true);
		// The network is restored before the retry button is tapped, so the retry's connectivity
		// check passes.
		hot.findViewById(R.id.noInternet_tryAgain).performClick();
		HotTab.await(() -> posts(hotList()).size() == 6);
		assertTrue(HotTab.texts(hot).contains("lisbon-tram-28"));
		assertEquals(View.GONE, hot.findViewById(R.id.hotList_noInternetView).getVisibility());
	}

	@Test
	public void theSortTabsReloadByPopularityAndByTime() throws Exception {
		open();

		// The popularity tab reloads page 1 with seq "popular DESC". The wait is for post 103 to
		// head the list, and the fourth screen text is then that first row's title.
		hot.findViewById(R.id.hot_popularBtn).performClick();
		HotTab.await(() -> posts(hotList()).get(0).getId() == 103);
		assertEquals("popular DESC", server.last("/clients/getPosts").params.get("seq"));
		assertTrue(hot.findViewById(R.id.hot_popularBtn).isSelected());
		assertEquals("1", server.last("/clients/getPosts").params.get("page"));
		assertEquals("porto-ribeira", HotTab.texts(hot).get(3));

		hot.findViewById(R.id.hot_timeBtn).performClick();
		HotTab.await(() -> posts(hotList()).get(0).getId() == 108);
		assertEquals("bergen-ulriken", HotTab.texts(hot).get(3));
		assertEquals("post_time DESC", server.last("/clients/getPosts").params.get("seq"));
	}

	@Test
	public void theLocationTabSortsByDistanceFromTheLastFix() throws Exception {
		// The GPS fix is set on the system LocationManager before the tab opens. The location sort
		// then sends its longitude and latitude as lon and lat, written as given.
		LocationManager locations = (LocationManager) hotContext().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(5.3246);
		fix.setLatitude(60.3951);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		open();

		hot.findViewById(R.id.hot_locationBtn).performClick();
		HotTab.await(() -> posts(hotList()).get(0).getId() == 105);
		assertEquals("bergen-fish-market", HotTab.texts(hot).get(3));
		Request request = server.last("/clients/getPosts");
		assertEquals("location ASC", request.params.get("seq"));
		assertEquals("5.3246", request.params.get("lon"));
		assertEquals("60.3951", request.params.get("lat"));
	}

	@Test
	public void withLocationOffTheLocationTabOffersTheLocationSettings() throws Exception {
		LocationManager locations = (LocationManager) hotContext().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		open();
		// The request count taken before the tap; an equal count afterwards shows that the tap and
		// the dialog sent nothing to the server.
		int requests = server.requests().size();

		hot.findViewById(R.id.hot_locationBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(hot.getString(R.string.enable_location_service), shadowOf(dialog).getTitle().toString());
		// The positive button starts the platform's location source settings, and the location tab
		// is left unselected.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(hot).getNextStartedActivity().getAction());
		assertFalse(hot.findViewById(R.id.hot_locationBtn).isSelected());
		assertEquals(requests, server.requests().size());
	}

	// The application context, used before any activity exists, to reach the location service.
	private static Context hotContext() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void tappingABannerOpensItsPostOverTheList() throws Exception {
		open();

		// Child 2 is the first row after the pull header and the cities strip. Tapping it pushes a
		// PostContentFragment for the newest post onto the back stack.
		hotList().getRefreshableView().getChildAt(2).performClick();

		assertTrue(top() instanceof PostContentFragment);
		assertTrue(HotTab.texts(hot).contains("bergen-ulriken"));
		assertEquals(1, hot.getFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void tappingAHotCityOpensItsPagedList() throws Exception {
		open();
		// Child 1 of the list is the cities strip; its third city is tapped below.
		ViewGroup strip = (ViewGroup) hotList().getRefreshableView().getChildAt(1).findViewById(R.id.hotCities_linearLayout);

		strip.getChildAt(2).performClick();

		assertTrue(top() instanceof CategoryPostListFragment);
		HotTab.await(() -> posts(postList()).size() == 3);
		// The third city sends cityId 21 over a secure request, and its list shows three posts.
		assertEquals("21", server.last("/clients/getCityPosts").params.get("cityId"));
		assertTrue(server.last("/clients/getCityPosts").secure);
		assertEquals(Arrays.asList("bergen-ulriken", "bergen-fish-market", "bergen-floyen-walk"), titles(textsOf(top())));

		PullToRefreshListView list = postList();
		HotTab.pull(list, Mode.PULL_FROM_END);
		HotTab.await(() -> pages("/clients/getCityPosts").size() == 2);
		HotTab.pull(list, Mode.PULL_FROM_START);
		HotTab.await(() -> pages("/clients/getCityPosts").size() == 3);
		// City lists page like the feed: a pull up asks for page 2 and a pull down for page 1.
		assertEquals(Arrays.asList("1", "2", "1"), pages("/clients/getCityPosts"));

		// a row of the list opens its post; row 0 is the pull-to-refresh header
		HotTab.texts(hot);
		ListView rows = list.getRefreshableView();
		// Position 2 is the second post, because position 0 is the header and position 1 the first
		// post, so it opens the second of the three titles checked above.
		rows.performItemClick(rows.getChildAt(2), 2, rows.getItemIdAtPosition(2));
		assertTrue(top() instanceof PostContentFragment);
		assertTrue(textsOf(top()).contains("bergen-fish-market"));
	}

	@Test
	public void tappingAThemeOpensItsListWhichHasNoFurtherPages() throws Exception {
		open();

		hotList().getRefreshableView().getChildAt(7).performClick();

		assertTrue(top() instanceof CategoryPostListFragment);
		HotTab.await(() -> posts(postList()).size() == 4);
		// The theme row's tag 1 is sent as tid.
		assertEquals("1", server.last("/clients/getPostsInTheme").params.get("tid"));
		assertTrue(server.last("/clients/getPostsInTheme").secure);
		assertTrue(textsOf(top()).contains("lisbon-tram-28"));

		PullToRefreshListView list = postList();
		// A pull up on a theme list ends without a request: exactly one getPostsInTheme was sent,
		// the one made on opening.
		HotTab.pull(list, Mode.PULL_FROM_END);
		HotTab.await(() -> !list.isRefreshing());
		assertFalse(list.isRefreshing());
		assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/clients/getPostsInTheme")).count());
	}

	// Reads only the fragment's own views, after texts() has run a layout frame.
	private List<String> textsOf(Fragment fragment) {
		HotTab.texts(hot);
		List<String> texts = new ArrayList<>();
		collect(fragment.getView(), texts);
		return texts;
	}

	// Unlike HotTab's collect, this keeps empty TextViews and descends into hidden groups,
	// checking only each TextView's own visibility.
	private static void collect(View view, List<String> texts) {
		if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((android.widget.TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The row titles among the texts: each row shows title, author, likes and views. */
	private static List<String> titles(List<String> texts) {
		// A title is any text followed directly by the author's name, so [t1, author, likes,
		// views, t2, author, ...] yields [t1, t2]. The i + 1 bound keeps the look-ahead inside the
		// list.
		List<String> titles = new ArrayList<>();
		for (int i = 0; i + 1 < texts.size(); i++) {
			if (texts.get(i + 1).equals("Mia Traveller")) {
				titles.add(texts.get(i));
			}
		}
		return titles;
	}

	@Test
	public void signedOutTheFavouritePlacesButtonOpensSignIn() throws Exception {
		open();

		// The favourite places button is on MainActivity's navigation bar, reached through its
		// static instance, while the started intent is recorded on the Hot activity.
		MainActivity.getInstance().findViewById(R.id.navigationBar_lovePlaceBtn).performClick();

		Intent started = shadowOf(hot).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void signedInTheChosenFavouritePlacesAreSavedAndTheFeedReloads() throws Exception {
		// A session for uid 7 whose favourite places are 11 and 21, as the placeIds of the search
		// intent then show.
		AppConfig.getInstance().session = new Comment(7, "Mia Traveller", "mia@example.com", "token-mia-7", "", "11,21", "1");
		open();
		assertEquals(View.VISIBLE, MainActivity.getInstance().findViewById(R.id.navigationBar_lovePlaceBtn).getVisibility());

		MainActivity.getInstance().findViewById(R.id.navigationBar_lovePlaceBtn).performClick();
		Intent search = shadowOf(hot).getNextStartedActivityForResult().intent;
		assertEquals(AdvSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Arrays.asList(11, 21), search.getIntegerArrayListExtra("placeIds"));

		// An empty typesIds list is sent as types "-1", and placeIds [12] is sent as places "12".
		Intent chosen = new Intent().putIntegerArrayListExtra("placeIds", new ArrayList<>(Arrays.asList(12)))
				.putIntegerArrayListExtra("typesIds", new ArrayList<Integer>());
		shadowOf(hot).receiveResult(search, android.app.Activity.RESULT_OK, chosen);
		// A second page-1 getPosts request marks the feed reloading after the update.
		HotTab.await(() -> pages("/clients/getPosts").size() == 2);

		Request update = server.last("/clients/updateFavouritePlaces");
		assertEquals("12", update.params.get("places"));
		assertEquals("-1", update.params.get("types"));
		assertEquals("7", update.params.get("uid"));
		assertTrue(update.secure);
		// The session's status field now holds the saved places.
		assertEquals("12", AppConfig.getInstance().session.status);
		assertEquals("7", server.last("/clients/getPosts").params.get("uid"));
		assertTrue(server.last("/clients/getPosts").secure);
	}

	@Test
	public void signedOutWhileChoosingTheChosenPlacesAreSentAsAGuestAndTheFeedStays() throws Exception {
		AppConfig.getInstance().session = new Comment(7, "Mia Traveller", "mia@example.com", "token-mia-7", "", "11,21", "1");
		open();
		MainActivity.getInstance().findViewById(R.id.navigationBar_lovePlaceBtn).performClick();
		Intent search = shadowOf(hot).getNextStartedActivityForResult().intent;

		// the session ends while the search screen is open
		AppConfig.getInstance().session = null;
		Intent chosen = new Intent().putIntegerArrayListExtra("placeIds", new ArrayList<>(Arrays.asList(12)))
				.putIntegerArrayListExtra("typesIds", new ArrayList<Integer>());
		shadowOf(hot).receiveResult(search, android.app.Activity.RESULT_OK, chosen);
		HotTab.await(() -> server.last("/clients/updateFavouritePlaces") != null);

		Request update = server.last("/clients/updateFavouritePlaces");
		assertEquals("12", update.params.get("places"));
		// With no session, the update still goes out, with uid "-1", and the feed keeps its rows.
		assertEquals("-1", update.params.get("uid"));
		assertTrue(HotTab.texts(hot).contains("bergen-ulriken"));
	}

	@Test
	public void aPostThatLacksARequiredFieldIsLeftOutOfTheFeed() throws Exception {
		// Post 108 loses its link before the feed loads; the feed leaves that post out instead of
		// putting a null in the list.
		server.store().post(108).remove("link");
		open();

		List<String> texts = HotTab.texts(hot);
		assertFalse(texts.toString(), texts.contains("bergen-ulriken"));
		assertTrue(texts.toString(), texts.contains("bergen-fish-market"));
		assertFalse(posts(hotList()).contains(null));
	}

	@Test
	public void aRefreshPostBroadcastUpdatesThatPostsRow() throws Exception {
		open();
		server.store().post(108).put("viewCount", 99);

		// a post in another language than the one shown is left alone
		hot.sendBroadcast(new Intent("refreshPost").putExtra("post_id", 108).putExtra("locale", "jp"));
		// A frame in which the broadcast is handled; the "jp" locale differs from the feed's "en",
		// so no getPost request follows.
		HotTab.texts(hot);
		assertNull(server.last("/clients/getPost"));
		hot.sendBroadcast(new Intent("refreshPost").putExtra("post_id", 108).putExtra("locale", "en"));
		// The "en" broadcast fetches post 108 by pid and updates its row's view count to 99, the
		// fourth text of the row after title, author and likes.
		HotTab.await(() -> posts(hotList()).get(0).viewCount == 99);

		assertEquals("108", server.last("/clients/getPost").params.get("pid"));
		List<String> texts = HotTab.texts(hot);
		assertEquals("99", texts.get(texts.indexOf("bergen-ulriken") + 3));
	}
}
