/*
 * Opens MainActivity on its Near tab and drives the SearchActivity started there, feeding
 * locations through Robolectric's shadow location manager and reading the nearby-post requests
 * ServerStandIn records. open() waits for the travel-type strip to fill, fix() reports a location
 * and idles the main looper, and listedIds() with awaitListed() read the post ids in list order,
 * nearest first. The map is checked through the MapDelegate behind R.id.map, which holds the
 * markers, the open info window and the camera target. main and near are replaced on every
 * openTab() call, so a test that reopens the tab reads the new activity.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.search.PlaceSearchActivity;
import com.gartavan.android.search.SearchActivity;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AdvSearchSelectView;
import app.ui.AppConfig;
import app.ui.LocationSearchFragment;
import app.ui.MapContainerView;
import app.ui.MapDelegate;
import app.ui.MapPopupView;
import app.ui.MarkerDelegate;
import app.ui.PostContentFragment;
import app.ui.PostDetail;
import standin.Request;
import standin.ServerStandIn;

/** The Near tab (MainActivity's third tab) as a user meets it, with Robolectric's location manager giving the fix. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class NearTabTest {

	private ServerStandIn server;
	// Both set by openTab(); the location-services test calls it twice and the second call
	// replaces them.
	private MainActivity main;
	private SearchActivity near;

	@Before
	public void start() {
		// Requests recorded here are filtered by path in nearbyRequests() and read with last().
		server = StandIn.start();
		HotTab.setOnline(true);
		// Signed out, so the nearby request carries uid -1.
		AppConfig.getInstance().session = null;
		// Both language prefs are fixed so every run sends the same locale; the first test expects
		// "en".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).putInt("content_language", 0).commit();
	}

	/** Opens the Near tab and waits for its travel types. */
	private void open() throws Exception {
		openTab();
		// Three children means the travel types from the server have been added to the strip.
		StandIn.await(() -> types().getChildCount() == 3);
	}

	private void openTab() {
		// Cleared so the lookup below finds the activity this call starts, not one from an earlier
		// open.
		HotTab.ActivityManagerShadow.started.clear();
		// Index 2 selects the Near tab.
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 2)).setup().get();
		near = (SearchActivity) HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
	}

	private LocationSearchFragment fragment() {
		return (LocationSearchFragment) near.getFragmentManager().findFragmentById(R.id.container);
	}

	private LinearLayout types() {
		return (LinearLayout) near.findViewById(R.id.locationSearch_travelTypeListView);
	}

	private ListView list() {
		return (ListView) near.findViewById(R.id.locationSearch_listView);
	}

	private MapDelegate map() {
		// The delegate keeps what the app did to the map: markers in order, the marker with the
		// open window and the camera target.
		return ((MapContainerView) near.findViewById(R.id.map)).getMap().delegate;
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The device reports a fix. */
	private static long fixes;

	// Sets wall time and accuracy, which the app compares between locations, as
	// onlyABetterFixSearchesAgain shows; the elapsed time paces only the location manager, 61 s,
	// 122 s, 183 s and so on, and the counter is never reset, so it only keeps growing across
	// tests.
	private static void fix(String provider, double lat, double lng, long time, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		location.setAccuracy(accuracy);
		// fixes a minute apart, so that the location manager hands each one on
		location.setElapsedRealtimeNanos(++fixes * 61_000_000_000L);
		// Idling runs what the listeners post, such as the nearby request.
		shadowOf(locationManager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// In the order received, so the count tells how many searches the page has sent.
	private List<Request> nearbyRequests() {
		List<Request> result = new ArrayList<>();
		for (Request request : server.requests()) {
			if (request.path.equals("/clients/getNearByPosts")) {
				result.add(request);
			}
		}
		return result;
	}

	private List<Integer> listedIds() {
		List<Integer> ids = new ArrayList<>();
		// Reads the adapter, not the visible rows, so rows scrolled off screen still count.
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			ids.add(((PostDetail) list().getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private void awaitListed(List<Integer> ids) throws Exception {
		StandIn.await(() -> listedIds().equals(ids));
		// Reports the actual ids if the wait ends without a match.
		assertEquals(ids, listedIds());
	}

	@Test
	public void aFixLoadsTheNearbyPostsOfTheFirstTravelTypeIntoTheListAndTheMap() throws Exception {
		open();
		AdvSearchSelectView food = (AdvSearchSelectView) types().getChildAt(0);
		assertEquals("Food", ((TextView) food.findViewById(R.id.advSearchSelect_btnTextView)).getText().toString());
		assertTrue(food.isSelected());
		assertFalse(types().getChildAt(1).isSelected());
		// No location yet, so no search has gone out.
		assertTrue(nearbyRequests().isEmpty());

		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 1000, 10);
		awaitListed(Arrays.asList(101, 104, 103, 105));
		Request request = server.last("/clients/getNearByPosts");
		assertEquals("38.72", request.params.get("lat"));
		assertEquals("-9.14", request.params.get("lon"));
		// Food, the first type, is sent as "1"; tapping the second type sends "2".
		assertEquals("1", request.params.get("types"));
		assertEquals("-1", request.params.get("uid"));
		assertTrue(request.secure);
		assertEquals("en", request.params.get("locale"));
		assertEquals(View.GONE, near.findViewById(R.id.locationSearch_noResultView).getVisibility());

		// one marker a post at its place, the nearest with the near pin and its window open on the map
		MapDelegate map = map();
		assertEquals(4, map.markers.size());
		MarkerDelegate nearest = map.markers.get(0);
		// Marker 0 is the nearest post; its window is the one open.
		assertEquals(38.7139, nearest.spec.position.latitude, 1e-9);
		assertEquals(-9.1333, nearest.spec.position.longitude, 1e-9);
		assertSame(nearest, map.infoWindowMarker);
		MapPopupView popup = (MapPopupView) map.infoWindow;
		assertSame(near.findViewById(R.id.map), popup.getParent());
		PostDetail first = (PostDetail) list().getAdapter().getItem(0);
		assertEquals(first.getContent(), ((TextView) popup.findViewById(R.id.mapPopup_title)).getText().toString());
		// Worked distance: 0.0061 degrees of latitude is about 0.68 km and 0.0067 degrees of
		// longitude at 38.7 degrees is about 0.58 km, roughly 0.9 km in all, hence the "0.dd km"
		// pattern.
		assertTrue(((TextView) popup.findViewById(R.id.mapPopup_distance)).getText().toString().matches("0\\.\\d\\d km"));
		// The camera follows the reported location, not the nearest post.
		assertEquals(38.72, map.cameraTarget.latitude, 1e-9);
		assertEquals(-9.14, map.cameraTarget.longitude, 1e-9);
	}

	@Test
	public void tappingAnotherTravelTypeSearchesItAndTappingTheSelectedOneDoesNothing() throws Exception {
		open();
		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 1000, 10);
		awaitListed(Arrays.asList(101, 104, 103, 105));

		View hiking = types().getChildAt(1);
		hiking.performClick();
		StandIn.await(() -> listedIds().size() == 2);
		assertEquals("2", server.last("/clients/getNearByPosts").params.get("types"));
		// Compared as a set: only which posts appear is checked here, not their order.
		assertEquals(new HashSet<>(Arrays.asList(102, 108)), new HashSet<>(listedIds()));
		assertEquals(2, map().markers.size());
		assertTrue(hiking.isSelected());
		assertFalse(types().getChildAt(0).isSelected());

		// A second tap on the already selected type must send no request; idling lets any posted
		// one go out first.
		int sent = nearbyRequests().size();
		hiking.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, nearbyRequests().size());
	}

	@Test
	public void onReturnToTheTabTheTravelTypeStripHoldsEachTypeOnce() throws Exception {
		open();
		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 1000, 10);
		awaitListed(Arrays.asList(101, 104, 103, 105));

		// The shadow keeps a controller per tab activity, so its lifecycle can be driven without
		// leaving the tab.
		ActivityController<? extends Activity> controller = HotTab.ActivityManagerShadow.controllers.get(near);
		controller.pause().stop();
		controller.restart().resume();
		// the types are asked for again, and their reply searches again
		StandIn.await(() -> nearbyRequests().size() == 2);

		// Still three after the second reply, so the strip is refilled rather than added to.
		assertEquals(3, types().getChildCount());
		assertTrue(types().getChildAt(0).isSelected());
		awaitListed(Arrays.asList(101, 104, 103, 105));
	}

	@Test
	public void theBarButtonsSwitchBetweenTheMapAndTheList() throws Exception {
		open();
		View mapLayout = near.findViewById(R.id.locationSearch_mapLayout);
		View listLayout = near.findViewById(R.id.locationSearch_listLayout);
		View listButton = main.findViewById(R.id.navigationBar_listBtn);
		View mapButton = main.findViewById(R.id.navigationBar_mapBtn);
		assertEquals(View.VISIBLE, mapLayout.getVisibility());
		assertEquals(View.GONE, listLayout.getVisibility());
		assertEquals(View.VISIBLE, listButton.getVisibility());
		// The place-search button shares the bar with the list button while the map shows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.navigationBar_placeSearchBtn).getVisibility());
		assertEquals(View.GONE, mapButton.getVisibility());

		listButton.performClick();
		assertEquals(View.GONE, mapLayout.getVisibility());
		assertEquals(View.VISIBLE, listLayout.getVisibility());
		assertEquals(View.GONE, listButton.getVisibility());
		assertEquals(View.VISIBLE, mapButton.getVisibility());

		mapButton.performClick();
		assertEquals(View.VISIBLE, mapLayout.getVisibility());
		assertEquals(View.GONE, listLayout.getVisibility());
		assertEquals(View.VISIBLE, listButton.getVisibility());
	}

	@Test
	public void inTheListTheNearestPostLiesBelowTheTravelTypeStripAndATapOnItOpensIt() throws Exception {
		open();
		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 1000, 10);
		awaitListed(Arrays.asList(101, 104, 103, 105));
		main.findViewById(R.id.navigationBar_listBtn).performClick();
		// Gives layout and the switch to the list time to settle before positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View strip = (View) types().getParent();
		View row = list().getChildAt(0);
		int[] stripAt = new int[2];
		int[] rowAt = new int[2];
		strip.getLocationInWindow(stripAt);
		row.getLocationInWindow(rowAt);
		// The first row's top must not lie above the strip's bottom; the message prints both
		// values on failure.
		assertTrue(rowAt[1] + " < " + stripAt[1] + " + " + strip.getHeight(), rowAt[1] >= stripAt[1] + strip.getHeight());

		// a finger on the row's middle
		float x = rowAt[0] + row.getWidth() / 2f;
		float y = rowAt[1] + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// Sent through the decor view, so it goes to whatever view lies at that point, as a real
		// finger would.
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 500 ms lets the click and the fragment change run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Fragment top = near.getFragmentManager().findFragmentById(R.id.container);
		assertEquals(101, (int) PostContentFragment.getPost((PostContentFragment) top).getId());
	}

	@Test
	public void aRowOpensThePostPageAndStopsTheLocationUpdates() throws Exception {
		open();
		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 1000, 10);
		awaitListed(Arrays.asList(101, 104, 103, 105));
		main.findViewById(R.id.navigationBar_listBtn).performClick();
		LocationSearchFragment nearby = fragment();
		// Read before opening, to check the count rises by exactly one.
		int views = ((PostDetail) list().getAdapter().getItem(1)).viewCount;

		// Position 1 holds post 104 in the list order awaited above.
		list().performItemClick(null, 1, list().getItemIdAtPosition(1));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment top = near.getFragmentManager().findFragmentById(R.id.container);
		assertTrue(top instanceof PostContentFragment);
		assertEquals(104, (int) PostContentFragment.getPost((PostContentFragment) top).getId());
		// The fragment no longer listens once the post page is open.
		assertFalse(shadowOf(locationManager()).getRequestLocationUpdateListeners().contains(nearby));

		// the page counts the view, and the listed post follows
		StandIn.await(() -> ((PostDetail) list().getAdapter().getItem(1)).viewCount == views + 1);
		assertEquals(views + 1, (int) ((PostDetail) list().getAdapter().getItem(1)).viewCount);
	}

	@Test
	public void withTheLocationOffADialogOffersTheSettingsAndOfflineOnlyAToastShows() throws Exception {
		// With both providers off the page cannot get a location and shows the dialog.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(near.getString(R.string.turn_on_location_services), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The positive button starts the location settings screen from the Near activity.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(near).getNextStartedActivity().getAction());

		HotTab.setOnline(false);
		ShadowAlertDialog.reset();
		// Providers are still off; offline, the page shows only the connection toast and no
		// dialog.
		openTab();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(near.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyABetterFixSearchesAgain() throws Exception {
		open();
		// Kept as the reference: time 100000, accuracy 50.
		fix(LocationManager.GPS_PROVIDER, 38.72, -9.14, 100000, 50);
		// each reply before the next fix: the page shows whichever reply comes last
		awaitListed(Arrays.asList(101, 104, 103, 105));

		fix(LocationManager.GPS_PROVIDER, 41.13, -8.61, 130000, 300);  // newer but far less accurate
		fix(LocationManager.GPS_PROVIDER, 41.14, -8.61, 10000, 5);     // more accurate but much older
		shadowOf(Looper.getMainLooper()).idle();
		// Against 100000/50 the first is 30 s newer but 300 against 50, the second 90 s older, so
		// neither searches.
		assertEquals(1, nearbyRequests().size());

		fix(LocationManager.GPS_PROVIDER, 41.15, -8.61, 110000, 20);   // more accurate
		// 110000 is 10 s newer than the kept 100000 and 20 beats 50, so it becomes the kept
		// location and searches.
		StandIn.await(() -> nearbyRequests().size() == 2);
		assertEquals("41.15", server.last("/clients/getNearByPosts").params.get("lat"));
		awaitListed(Arrays.asList(103, 101, 104, 105));

		fix(LocationManager.GPS_PROVIDER, 60.39, 5.32, 200000, 100);   // over a minute newer
		// 200000 is 90 s after the kept 110000, so it is taken despite accuracy 100.
		StandIn.await(() -> nearbyRequests().size() == 3);
		awaitListed(Arrays.asList(105, 103, 101, 104));
	}

	@Test
	public void aPlaceChosenInPlaceSearchIsSearchedAroundAndDeviceFixesNoLongerMoveIt() throws Exception {
		open();
		main.findViewById(R.id.navigationBar_placeSearchBtn).performClick();
		// Started for a result, which receiveResult below answers.
		Intent placeSearch = shadowOf(near).getNextStartedActivityForResult().intent;
		assertEquals(PlaceSearchActivity.class.getName(), placeSearch.getComponent().getClassName());

		Intent place = new Intent().putExtra("isCurrentLocation", false).putExtra("lat", 41.15).putExtra("lng", -8.61);
		// Delivers the chosen place as that request's result, with isCurrentLocation false.
		shadowOf(near).receiveResult(placeSearch, 5, place);
		awaitListed(Arrays.asList(103, 101, 104, 105));
		assertEquals("41.15", server.last("/clients/getNearByPosts").params.get("lat"));
		// A chosen place stops the location updates, so later device locations cannot move the
		// search.
		assertFalse(shadowOf(locationManager()).getRequestLocationUpdateListeners().contains(fragment()));
	}
}
