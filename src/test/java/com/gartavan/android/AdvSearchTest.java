/*
 * Drives AdvSearchActivity under Robolectric, using HotTab's shadows and a ServerStandIn started
 * before every test, and checks which country, city and type tiles are marked and what the search
 * hands back. Each test either opens the search the way the Hot tab's favourite-places button
 * does, or builds it straight from an intent with open. openFromTheHotTab keeps the launching
 * intent in started and the tab in hot, so the result can be fed back to hot later. open waits
 * until the two country tiles have loaded. tiles() turns a list into names with an asterisk for
 * selected tiles, so one list assertion checks both order and marking.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.search.AdvSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.ui.AdvSearchSelectView;
import app.ui.AppConfig;
import app.ui.Comment;
import standin.ServerStandIn;

/** Advanced search, opened by the Hot tab's favourite-places button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class AdvSearchTest {

	// Started fresh in start() for every test; last(path) gives the most recent request to a path
	// with its params, which is how the locale and the update calls are read.
	private ServerStandIn server;
	// Set only by openFromTheHotTab; the finished search's result is delivered back to it.
	private HotActivity hot;
	// The intent the Hot tab started for result; receiveResult is given this same intent so the
	// result reaches the pending request.
	private Intent started;
	private AdvSearchActivity search;

	// Runs before each test: online, UI language index 0 (with which the locale sent to the server
	// is expected to be "en"), and leo signed in as the session.
	@Before
	public void start() {
		server = StandIn.start();
		HotTab.setOnline(true);
		// commit() writes synchronously, so the language is in place before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		// leo, whose saved places are Porto and whose saved type is Hiking
		AppConfig.getInstance().session = new Comment(8, "leo", "leo@example.com", "token-leo-8", null, "12", "2");
	}

	// Opens the Hot tab and taps the favourite-places button in MainActivity's navigation bar,
	// then takes the activity the Hot tab started for result. Request code 4 is the one the
	// Settings destination button also uses. The same intent is then used to build the search.
	private void openFromTheHotTab() throws Exception {
		hot = HotTab.open();
		MainActivity.getInstance().findViewById(R.id.navigationBar_lovePlaceBtn).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(hot).getNextStartedActivityForResult();
		assertEquals(4, forResult.requestCode);
		started = forResult.intent;
		open(started);
	}

	// Builds and resumes the search from the intent, then polls StandIn.await until the country
	// list holds two tiles (Portugal and Norway in these tests); every test that reads tiles
	// depends on this wait.
	private void open(Intent intent) throws Exception {
		search = Robolectric.buildActivity(AdvSearchActivity.class, intent).setup().get();
		StandIn.await(() -> countries().getChildCount() == 2);
	}

	private ViewGroup countries() {
		return (ViewGroup) search.findViewById(R.id.advSearch_countryList);
	}

	private ViewGroup cities() {
		return (ViewGroup) search.findViewById(R.id.advSearch_cityList);
	}

	private ViewGroup types() {
		return (ViewGroup) search.findViewById(R.id.advSearch_travelTypeList);
	}

	/** The names of the tiles, each with "*" when it is marked. */
	private static List<String> tiles(ViewGroup list) {
		List<String> tiles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every child is cast to AdvSearchSelectView, so a list holding any other view fails
			// here with a ClassCastException.
			AdvSearchSelectView tile = (AdvSearchSelectView) list.getChildAt(i);
			String name = ((TextView) tile.findViewById(R.id.advSearchSelect_btnTextView)).getText().toString();
			// Example: a selected Porto tile gives "Porto*", an unselected Lisbon tile gives
			// "Lisbon".
			tiles.add(tile.isSelected() ? name + "*" : name);
		}
		return tiles;
	}

	@Test
	public void theFavouritePlacesButtonOpensTheSearchWithTheSavedPlacesAndTypesMarked() throws Exception {
		openFromTheHotTab();

		// The button passes the session's saved ids as integer lists: "12" becomes [12] for
		// placeIds and "2" becomes [2] for typesIds.
		assertEquals(Arrays.asList(12), started.getIntegerArrayListExtra("placeIds"));
		assertEquals(Arrays.asList(2), started.getIntegerArrayListExtra("typesIds"));
		assertEquals("en", server.last("/clients/getCountriesAndCitiesAndTypes").params.get("locale"));
		// Portugal is marked because its city Porto (12) is saved, even though no city popup has
		// been opened yet.
		assertEquals(Arrays.asList("Portugal*", "Norway"), tiles(countries()));
		assertEquals(Arrays.asList("Food", "Hiking*", "Museums"), tiles(types()));
		assertEquals(View.GONE, search.findViewById(R.id.advSearch_cityPopup).getVisibility());
	}

	@Test
	public void aChosenCityGoesBackToTheHotTabWhichSavesIt() throws Exception {
		openFromTheHotTab();

		// Tapping Portugal opens the city popup with Porto already marked from placeIds.
		countries().getChildAt(0).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.advSearch_cityPopup).getVisibility());
		assertEquals(Arrays.asList("Lisbon", "Porto*"), tiles(cities()));
		// Marking Lisbon adds to the selection rather than replacing Porto, so both carry an
		// asterisk.
		cities().getChildAt(0).performClick();
		assertEquals(Arrays.asList("Lisbon*", "Porto*"), tiles(cities()));
		// Confirming hides the popup and shows the travel-type section again.
		search.findViewById(R.id.advSearch_cityCfmBtn).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.advSearch_cityPopup).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.advSearch_traveTypeSel).getVisibility());
		search.findViewById(R.id.search_searchBtn).performClick();

		// The search finishes with RESULT_OK and the place ids in tile order, Lisbon 11 then Porto
		// 12; the type list stays [2].
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals(Arrays.asList(11, 12), result.getIntegerArrayListExtra("placeIds"));
		assertEquals(Arrays.asList(2), result.getIntegerArrayListExtra("typesIds"));

		// Delivers the result to the Hot tab as Android would. The tab then sends
		// /clients/updateFavouritePlaces off the main thread, hence the await before the request
		// is read.
		shadowOf(hot).receiveResult(started, Activity.RESULT_OK, result);
		StandIn.await(() -> server.last("/clients/updateFavouritePlaces") != null);
		// Both lists go out joined with commas, e.g. [11, 12] becomes "11,12"; uid is the
		// session's id 8.
		assertEquals("11,12", server.last("/clients/updateFavouritePlaces").params.get("places"));
		assertEquals("2", server.last("/clients/updateFavouritePlaces").params.get("types"));
		assertEquals("8", server.last("/clients/updateFavouritePlaces").params.get("uid"));
	}

	@Test
	public void settingsDestinationButtonOpensTheSearchAndSavesTheChoice() throws Exception {
		// Cleared so the shadow's map of started tab activities holds only this MainActivity's
		// tabs.
		HotTab.ActivityManagerShadow.started.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 4 is the Settings tab; its activity is taken from the shadow's map by the current
		// tab tag.
		main.getTabWidget().getChildTabViewAt(4).performClick();
		Activity settings = HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());

		settings.findViewById(R.id.setting_destinationBtn).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(4, forResult.requestCode);
		assertEquals(Arrays.asList(12), forResult.intent.getIntegerArrayListExtra("placeIds"));
		open(forResult.intent);
		// Tapping Food adds type 1 to the saved Hiking (2), so types go out as "1,2" while places
		// stay "12".
		types().getChildAt(0).performClick();
		search.findViewById(R.id.search_searchBtn).performClick();

		// The finished search's code and intent are handed to Settings, which sends the same
		// update call that the Hot tab sends.
		shadowOf(settings).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		StandIn.await(() -> server.last("/clients/updateFavouritePlaces") != null);
		assertEquals("12", server.last("/clients/updateFavouritePlaces").params.get("places"));
		assertEquals("1,2", server.last("/clients/updateFavouritePlaces").params.get("types"));
	}

	@Test
	public void anotherCountrySwitchesTheCityPanelAndTheOpenCountryClosesIt() throws Exception {
		openFromTheHotTab();
		View portugal = countries().getChildAt(0);
		View norway = countries().getChildAt(1);
		portugal.performClick();
		// With Portugal open, tapping Porto unmarks the saved city, so neither Portuguese city is
		// marked.
		cities().getChildAt(1).performClick();
		assertEquals(Arrays.asList("Lisbon", "Porto"), tiles(cities()));

		// Another country swaps the panel to Norway's cities without closing it, and Portugal
		// loses its mark because none of its cities is selected any more.
		norway.performClick();
		assertEquals(Arrays.asList("Bergen"), tiles(cities()));
		assertEquals(Arrays.asList("Portugal", "Norway"), tiles(countries()));

		// Bergen is marked, and a second tap on the already open Norway closes the popup, leaves
		// Norway marked and empties the city list.
		cities().getChildAt(0).performClick();
		norway.performClick();
		assertEquals(View.GONE, search.findViewById(R.id.advSearch_cityPopup).getVisibility());
		assertEquals(Arrays.asList("Portugal", "Norway*"), tiles(countries()));
		assertEquals(0, cities().getChildCount());
	}

	@Test
	public void withoutSavedTypesTheFirstIsMarkedAndWithUnknownOnesAllAre() throws Exception {
		// A bare intent carries no ids: no country is marked and the first type, Food, is marked
		// by default.
		open(new Intent(RuntimeEnvironment.getApplication(), AdvSearchActivity.class));
		assertEquals(Arrays.asList("Portugal", "Norway"), tiles(countries()));
		assertEquals(Arrays.asList("Food*", "Hiking", "Museums"), tiles(types()));

		// Type id 9 matches no tile, so every type comes up marked; a tap on Hiking still toggles
		// only that tile.
		open(new Intent(RuntimeEnvironment.getApplication(), AdvSearchActivity.class)
				.putIntegerArrayListExtra("typesIds", new ArrayList<>(Arrays.asList(9))));
		assertEquals(Arrays.asList("Food*", "Hiking*", "Museums*"), tiles(types()));
		types().getChildAt(1).performClick();
		assertEquals(Arrays.asList("Food*", "Hiking", "Museums*"), tiles(types()));
	}

	@Test
	public void offlineTheNoInternetViewShowsAndTryAgainLoads() throws Exception {
		// Offline, the no-internet view shows straight after setup, with no wait on the server.
		HotTab.setOnline(false);
		search = Robolectric.buildActivity(AdvSearchActivity.class).setup().get();
		assertEquals(View.VISIBLE, search.findViewById(R.id.advSearch_noInternetView).getVisibility());

		HotTab.setOnline(true);
		// Try again loads once online; the view is hidden only after the countries have arrived.
		search.findViewById(R.id.noInternet_tryAgain).performClick();
		StandIn.await(() -> countries().getChildCount() == 2);
		assertEquals(View.GONE, search.findViewById(R.id.advSearch_noInternetView).getVisibility());
	}

	@Test
	public void cancelClosesWithoutAResult() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), AdvSearchActivity.class));

		// Cancel finishes with RESULT_CANCELED and no result intent, and the exit animation slides
		// out to the top.
		search.findViewById(R.id.advSearch_cancelBtn).performClick();

		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
		assertNull(shadowOf(search).getResultIntent());
		assertEquals(R.anim.activity_slide_out_top, shadowOf(search).getPendingTransitionExitAnimationResourceId());
	}
}
