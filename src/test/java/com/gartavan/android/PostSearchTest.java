/*
 * Drives the post search screen inside the Explorer tab under Robolectric and checks both what the
 * screen shows and which requests the StandIn server records. Setup starts the server, marks the
 * device online, clears the session and opens the search from MainActivity's navigation bar, so
 * every test begins on SearchFragment with nobody signed in. The helpers read the search box, the
 * result list and the running count of /clients/search requests; top() runs pending fragment
 * transactions first so the fragment it returns is the current one.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.explorer.ExplorerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.AppConfig;
import app.ui.ExplorerFragment;
import app.ui.PostContentFragment;
import app.ui.SearchFragment;
import standin.ServerStandIn;

/** Post search as the navigation bar's search button opens it on a tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class PostSearchTest {

	private ServerStandIn server;
	private ExplorerActivity tab;

	@Before
	public void openSearchFromTheExplorerTab() throws Exception {
		server = StandIn.start();
		HotTab.setOnline(true);
		// With no session the search is sent with uid -1, as the first test asserts.
		AppConfig.getInstance().session = null;
		tab = ExplorerTest.open();
		MainActivity.getInstance().findViewById(R.id.navigationBar_serachBtn).performClick();
		assertTrue(top() instanceof SearchFragment);
	}

	private Fragment top() {
		tab.getFragmentManager().executePendingTransactions();
		return tab.getFragmentManager().findFragmentById(R.id.container);
	}

	private EditText input() {
		return (EditText) tab.findViewById(R.id.search_editText);
	}

	private ListView results() {
		return (ListView) tab.findViewById(R.id.search_ResultList);
	}

	private long searches() {
		// Counts every search sent so far, so a test can tell a new search from the one that
		// typing already caused.
		return server.requests().stream().filter(r -> r.path.equals("/clients/search")).count();
	}

	@Test
	public void typingSearchesListsTheResultsAndARowOpensThePost() throws Exception {
		input().setText("tram");
		// Typing alone starts the search; no key press is needed before the single matching row
		// appears.
		StandIn.await(() -> results().getCount() == 1);

		assertEquals("tram", server.last("/clients/search").params.get("query"));
		assertEquals("-1", server.last("/clients/search").params.get("uid"));
		assertTrue(server.last("/clients/search").secure);
		assertEquals("en", server.last("/clients/search").params.get("locale"));
		assertTrue(HotTab.texts(tab).contains("lisbon-tram-28"));
		assertEquals(View.GONE, tab.findViewById(R.id.search_noResultView).getVisibility());

		// A row click must replace the search with the post's content in the same container.
		results().performItemClick(results().getChildAt(0), 0, results().getItemIdAtPosition(0));
		assertTrue(top() instanceof PostContentFragment);
	}

	@Test
	public void theSearchKeySearchesAndAnEmptyResultShowsTheNoResultView() throws Exception {
		input().setText("zeppelin");
		StandIn.await(() -> tab.findViewById(R.id.search_noResultView).getVisibility() == View.VISIBLE);
		assertEquals(1, searches());

		// Typing already sent one search; the search key sends a second for the same text, and the
		// no-result view stays up with an empty list.
		input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.await(() -> searches() == 2);

		assertEquals(2, searches());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.search_noResultView).getVisibility());
		assertEquals(0, results().getCount());
	}

	@Test
	public void clearEmptiesTheBoxWithoutSearchingAndCloseReturnsToTheTab() throws Exception {
		input().setText("   ");
		tab.findViewById(R.id.search_clrTxtBtn).performClick();
		// The wait and the looper idle let any delayed search be sent, so a count of zero shows
		// that neither the blank text nor the clear started one.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", input().getText().toString());
		assertEquals(0, searches());

		tab.findViewById(R.id.search_closeBtn).performClick();
		assertTrue(top() instanceof ExplorerFragment);
	}

	@Test
	public void aRefreshedPostIsFetchedAgainAndItsNewCountsAreBroadcast() throws Exception {
		input().setText("floyen");
		StandIn.await(() -> results().getCount() == 1);
		// Changes the stored post after it was listed, so the count in the broadcast can only come
		// from a fresh getPost fetch.
		server.store().post(102).put("viewCount", 99);

		// The refreshPost broadcast names the post and the locale; the app answers by fetching
		// post 102 and broadcasting postUpdated with its view_count.
		tab.sendBroadcast(new Intent("refreshPost").putExtra("post_id", 102).putExtra("locale", "en"));
		StandIn.await(() -> updates().size() == 1);

		assertEquals("102", server.last("/clients/getPost").params.get("pid"));
		assertEquals(99, updates().get(0).getIntExtra("view_count", 0));
	}

	private List<Intent> updates() {
		// Keeps only the postUpdated broadcasts out of all the application has sent.
		List<Intent> updates = new ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("postUpdated".equals(intent.getAction())) {
				updates.add(intent);
			}
		}
		return updates;
	}
}
