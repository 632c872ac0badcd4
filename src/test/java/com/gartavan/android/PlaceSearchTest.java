/*
 * Drives the place search activity against the ServerStandIn: its fixed rows, when typed text is
 * sent for look-up, and its clear and close buttons. Each test starts the server and sets the UI
 * language preference, then builds a fresh activity. Look-ups are counted from the server's
 * recorded requests, matched by the typed text among their parameter values.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.gartavan.android.search.PlaceSearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * Place search from its own activity. The predictions come from another party's service, whose
 * address the code hides; the server stand-in does not serve it, so a look-up meets the failing path.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

	private ServerStandIn server;
	private PlaceSearchActivity place;

	@Before
	public void open() {
		server = StandIn.start();
		// Committed synchronously before the activity is built, so anything the activity reads
		// while it is set up already sees 0.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		place = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
	}

	private ListView list() {
		return (ListView) place.findViewById(R.id.placeSearch_listView);
	}

	private EditText input() {
		return (EditText) place.findViewById(R.id.placeSearch_inputBox);
	}

	/** Look-ups that carried the typed text. */
	private long lookUps(String text) {
		// Each recorded request counts once if any parameter value equals the text exactly, so
		// "Lis" and "Lisb" are counted apart.
		return server.requests().stream().filter(r -> r.params.containsValue(text)).count();
	}

	/** Lets both the wall clock, which the delay compares, and the main looper's clock run. */
	private static void pass(long millis) throws InterruptedException {
		// Real time moves first, then the main looper runs whatever fell due in the same span.
		// Using only one of the two would leave the other clock behind.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void theCurrentLocationRowReturnsTheCurrentLocation() {
		// Two rows before anything is typed. Row 0 is the one clicked below.
		assertEquals(2, list().getCount());
		assertTrue(HotTab.texts(place).contains(place.getString(R.string.current_location)));

		list().performItemClick(list().getChildAt(0), 0, 0);

		assertTrue(place.isFinishing());
		assertEquals(5, shadowOf(place).getResultCode());
		assertTrue(shadowOf(place).getResultIntent().getBooleanExtra("isCurrentLocation", false));
	}

	@Test
	public void typedTextIsLookedUpTwoSecondsAfterTheLastKeyAndAFailedLookUpLeavesTheList() throws Exception {
		input().setText("Lis");
		pass(1300);
		input().setText("Lisb");
		// 2000 ms since the first key but only 700 since the second, so neither text has been sent
		// yet.
		pass(700);
		assertEquals(0, lookUps("Lis") + lookUps("Lisb"));

		// Now 2000 ms after the last key. "Lisb" is due, and "Lis" was replaced before its delay
		// ran out.
		pass(1300);
		StandIn.await(() -> lookUps("Lisb") == 1);
		// Lets the failed response reach the main thread before the list is checked.
		pass(500);

		assertEquals(0, lookUps("Lis"));
		assertEquals(1, lookUps("Lisb"));
		// The failed look-up neither added nor removed rows.
		assertEquals(2, list().getCount());
		assertTrue(!place.isFinishing());
	}

	@Test
	public void theSearchKeyLooksUpAtOnce() throws Exception {
		input().setText("Porto");
		// The search action skips the delay, so the request is awaited without passing any time.
		input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		StandIn.await(() -> lookUps("Porto") == 1);
		assertEquals(1, lookUps("Porto"));
	}

	@Test
	public void clearEmptiesTheBoxAndCloseFinishes() {
		input().setText("Bergen");
		place.findViewById(R.id.placeSearch_clrTxtBtn).performClick();
		assertEquals("", input().getText().toString());

		place.findViewById(R.id.placeSearch_closeBtn).performClick();
		assertTrue(place.isFinishing());
	}
}
