/*
 * Checks the post map fragment reached through the Near tab. MainActivity is built on tab index 2,
 * and a GPS fix fills the Near list. Clicking the first row opens the post page, and the
 * navigation bar's map button then puts PostMapFragment in the Near activity's container. The map
 * is read through its MapDelegate, which holds markers, camera, polylines and the info window.
 * Server requests are checked by path. The tab shadows in @Config record the tab host's child
 * activities in ActivityManagerShadow.started, which is how the Near activity is found.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.hot.PostMapFragment;
import com.gartavan.android.search.SearchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.AdSize;
import app.ui.AppConfig;
import app.ui.MapContainerView;
import app.ui.MapDelegate;
import app.ui.MapPopupView;
import app.ui.MarkerDelegate;
import app.ui.PostDetail;
import standin.ServerStandIn;

/** The map of a post: opened from the post page's map button, the post being the Near tab's nearest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class PostMapTest {

	private ServerStandIn server;
	private MainActivity main;
	private SearchActivity near;

	@Before
	public void start() {
		server = StandIn.start();
		HotTab.setOnline(true);
		// Cleared so a session left in the AppConfig instance by another test does not carry over.
		AppConfig.getInstance().session = null;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).putInt("content_language", 0).commit();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	// Static, so it keeps rising across tests. Each fix's elapsed time is therefore later than
	// every earlier fix, even one from a previous test.
	private static long fixes;

	private static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// fixes a minute apart, so that the location manager hands each one on
		location.setElapsedRealtimeNanos(++fixes * 61_000_000_000L);
		// Idling afterwards delivers the fix on the main thread before the method returns.
		shadowOf(locationManager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Near tab, a fix in Lisbon, the first row's post page, then its map button. */
	private PostDetail openMap() throws Exception {
		return openMap(false);
	}

	private PostDetail openMap(boolean locationOff) throws Exception {
		// Cleared so the lookup by tab tag below finds the activity this build starts, not one
		// from an earlier test.
		HotTab.ActivityManagerShadow.started.clear();
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 2)).setup().get();
		near = (SearchActivity) HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
		ListView list = (ListView) near.findViewById(R.id.locationSearch_listView);
		// The fix is simulated only after the tab's travel type request has reached the server.
		StandIn.await(() -> server.last("/clients/getTravelType") != null);
		fix(38.72, -9.14);
		StandIn.await(() -> list.getAdapter().getCount() > 0);
		// Read before the click so the tests can compare the marker with this post.
		PostDetail post = (PostDetail) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		// Providers go off after the post page opened but before the map button, so only the map
		// meets disabled location.
		if (locationOff) {
			shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
			shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		}

		main.findViewById(R.id.navigationBar_mapBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// From here on the map's views are looked up through near.
		assertTrue(near.getFragmentManager().findFragmentById(R.id.container) instanceof PostMapFragment);
		return post;
	}

	private MapDelegate map() {
		return ((MapContainerView) near.findViewById(R.id.postMap_map)).getMap().delegate;
	}

	@Test
	public void theMapCentresOnThePostWithItsMarkerAndItsInfoWindow() throws Exception {
		PostDetail post = openMap();
		MapDelegate map = map();
		assertEquals(1, map.markers.size());
		MarkerDelegate marker = map.markers.get(0);
		// The marker and camera use 38.7139, -9.1333, the post's own position, not the 38.72,
		// -9.14 fix that filled the list.
		assertEquals(38.7139, marker.spec.position.latitude, 1e-9);
		assertEquals(-9.1333, marker.spec.position.longitude, 1e-9);
		assertEquals(post.getContent(), marker.spec.title);
		assertEquals(38.7139, map.cameraTarget.latitude, 1e-9);
		assertEquals(14f, map.cameraZoom, 0);
		assertTrue(map.myLocationEnabled);
		assertFalse(map.uiSettings.zoomControlsEnabled);

		MapPopupView popup = (MapPopupView) map.infoWindow;
		assertSame(marker, map.infoWindowMarker);
		assertSame(near.findViewById(R.id.postMap_map), popup.getParent());
		assertEquals(post.getContent(), ((TextView) popup.findViewById(R.id.mapPopup_title)).getText().toString());
		// the thumbnail arrives, and the window is shown again with it
		ImageView thumb = (ImageView) popup.findViewById(R.id.mapPopup_thumb);
		// Once the thumbnail has a drawable, the window must still be the same popup instance.
		StandIn.await(() -> thumb.getDrawable() != null);
		assertSame(popup, map.infoWindow);
	}

	@Test
	public void theFirstDeviceFixDrawsTheWalkingRouteToThePost() throws Exception {
		openMap();
		fix(38.7150, -9.1390);
		StandIn.await(() -> !map().polylines.isEmpty());
		// The origin is the fix as latitude,longitude, so 38.7150, -9.1390 is sent as
		// 38.715,-9.139.
		assertEquals("38.715,-9.139", server.last("/maps/api/directions/xml").params.get("origin"));
		assertEquals("walking", server.last("/maps/api/directions/xml").params.get("mode"));
		List<AdSize> route = map().polylines.get(0).points;
		// The route runs from the fix (first point's latitude) to the post (last point's
		// longitude).
		assertEquals(38.715, route.get(0).latitude, 1e-9);
		assertEquals(-9.1333, route.get(route.size() - 1).longitude, 1e-9);

		fix(38.7160, -9.1395);
		shadowOf(Looper.getMainLooper()).idle();
		// A later fix adds no second polyline. Only the first fix draws a route.
		assertEquals(1, map().polylines.size());
	}

	@Test
	public void theMapsButtonOpensThePostsPlace() throws Exception {
		openMap();
		near.findViewById(R.id.postMap_googleMapBtn).performClick();
		Intent view = shadowOf(near).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The post's coordinates appear both as the geo location and as the query.
		assertEquals("geo:38.7139,-9.1333?q=38.7139,-9.1333", view.getDataString());
	}

	@Test
	public void withTheLocationOffTheMapOffersTheLocationSettings() throws Exception {
		openMap(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(near.getString(R.string.enable_location_service), shadowOf(dialog).getTitle().toString());
		// The positive button closes the dialog and opens the location source settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(near).getNextStartedActivity().getAction());
	}
}
