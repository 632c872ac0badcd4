/*
 * Opens BookmarkActivity as MainActivity's tab 3 and reads the folder grid, fragments and database
 * that the tab fills from a ServerStandIn. Every test starts online with mounted external storage,
 * UI language 0 and leo (uid 8) signed in. Folders and bookmarks are seeded by changing
 * server.store() under its lock, and storePost puts a post straight into the local database. top()
 * flushes fragment transactions and advances the looper before reading the fragment in
 * R.id.container, so the navigation a click starts is visible to the next assertion. HotTab.await
 * covers work the tab finishes later, such as downloads and server calls.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.bookmark.BookmarkActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.manager.DatabaseManager;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.ui.AppConfig;
import app.ui.BookmarkFragment;
import app.ui.Comment;
import app.ui.FolderListFragment;
import app.ui.PostContentFragment;
import app.ui.PostDetail;
import standin.ServerStandIn;

/** The Bookmark tab's jobs, from BookmarkActivity as MainActivity's fourth tab opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class BookmarkTabTest {

	// Started fresh before every test; its store holds the folders, bookmarks and posts the tab
	// receives, and requests() lists every call made to it.
	private ServerStandIn server;
	// The signed-in session, and also the owner passed to storePost, so every stored page belongs
	// to uid 8.
	private Comment leo;

	@Before
	public void start() {
		server = StandIn.start();
		HotTab.setOnline(true);
		// Mounted storage lets folder thumbnails be written to the external files directory that
		// one test checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as the first run leaves it
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		leo = new Comment(8, "leo", "leo@example.com", "token-leo-8", null, "12", "2");
		AppConfig.getInstance().session = leo;
	}

	/** Opens MainActivity on the Bookmark tab, as a new visit, and returns its activity. */
	private static BookmarkActivity open() {
		// Cleared before each build, so the tag lookup finds this MainActivity's tab and not one
		// from an earlier open() in the same test.
		HotTab.ActivityManagerShadow.started.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 3)).setup().get();
		// The shadow records each started tab activity by tag; the cast fails if tab 3 is not the
		// Bookmark screen.
		return (BookmarkActivity) HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
	}

	private static GridLayout grid(BookmarkActivity bookmarks) {
		return (GridLayout) bookmarks.findViewById(R.id.bookmarkFolder_gridLayout);
	}

	/** Opens the tab and waits until the grid holds that many folders. */
	private static BookmarkActivity openWithFolders(int count) throws Exception {
		BookmarkActivity bookmarks = open();
		// The assertion after the wait reports the real count if the wait ends without reaching
		// it.
		HotTab.await(() -> grid(bookmarks).getChildCount() == count);
		assertEquals(count, grid(bookmarks).getChildCount());
		return bookmarks;
	}

	/** The folder tile that shows this name. */
	private static View tile(BookmarkActivity bookmarks, String name) {
		// Matches on the name label; with duplicate names the first tile in grid order wins, and a
		// missing name fails the test.
		for (int i = 0; i < grid(bookmarks).getChildCount(); i++) {
			View tile = grid(bookmarks).getChildAt(i);
			if (name.equals(((TextView) tile.findViewById(R.id.bookmarkFolder_name)).getText().toString())) {
				return tile;
			}
		}
		throw new AssertionError("no folder " + name);
	}

	private static Fragment top(Activity tab) {
		// Committing transactions alone does not run posted work, so the looper is also advanced
		// by 100 ms before the container's fragment is read.
		tab.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return tab.getFragmentManager().findFragmentById(R.id.container);
	}

	private void addFolder(int id, String label) throws Exception {
		// Changes the store under its lock; the server holds the same lock while answering, which
		// the logout test relies on to delay replies.
		synchronized (server.store()) {
			// Each added folder has uid 8, so it is listed for leo.
			server.store().folders.add(new JSONObject().put("uid", 8).put("category_id", id).put("label", label).put("thumbnail", "1/101"));
		}
	}

	/** Post 101 as the post page stores it in folder 1001. */
	private void storePost() {
		// Post 101 with folder 1001, language "en" and thumbnail "1/101".
		PostDetail post = new PostDetail(101, "lisbon-tram-28", 1, "A ride on tram 28", "", "2015-04-02 10:20:00", 38.71, -9.13,
				101, 7, "Mia Traveller", "", "http://blog.example/", "", "", "", "", 0, 12, 11, 1001, "en", "1/101");
		// Stored for leo, so findPage(101, 8, "en") and the Porto weekend folder (1001) both find
		// it.
		DatabaseManager.getInstance().storePost(post, 1001, false, leo, null);
	}

	@Test
	public void signedOutTheTutorialImageOpensSignIn() {
		// With no session the tab shows the tutorial image, and a tap starts MyLoginActivity
		// through the application.
		AppConfig.getInstance().session = null;
		View tutorial = open().findViewById(R.id.bookmarkFolder_tutorialLogin);

		assertEquals(View.VISIBLE, tutorial.getVisibility());
		tutorial.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void theFirstVisitStoresTheServersFoldersWithThumbnailsAndOfflineTheyComeFromTheDatabase() throws Exception {
		BookmarkActivity bookmarks = openWithFolders(1);
		tile(bookmarks, "Porto weekend");
		// The first visit writes the server's folder to the database with id 1001.
		assertEquals(1001, DatabaseManager.getInstance().getFolders().get(0).folderId);
		// The thumbnail is saved as Folder_<id>-thumb1.png under offline_img. It arrives after the
		// grid appears, hence a wait of its own.
		File thumbnail = new File(MyApplication.getAppContext().getExternalFilesDir("offline_img"), "Folder_1001-thumb1.png");
		HotTab.await(thumbnail::exists);
		assertTrue(thumbnail.exists());

		// Offline and with the server's folders cleared, the second open can only get Porto
		// weekend from the database.
		HotTab.setOnline(false);
		synchronized (server.store()) {
			server.store().folders.clear();
		}
		bookmarks = open();
		assertEquals(1, grid(bookmarks).getChildCount());
		tile(bookmarks, "Porto weekend");
	}

	@Test
	public void theGridLaysTheFoldersOutInItsTilePattern() throws Exception {
		// Five added folders plus Porto weekend make six tiles.
		for (int id = 1002; id <= 1006; id++) {
			addFolder(id, "Folder " + id);
		}
		GridLayout grid = grid(openWithFolders(6));
		// w is a quarter of the screen width and h is w times the factor, truncated to int; e.g. a
		// width of 480 gives w=120 and h=174.
		int w = MyApplication.getScreenWidth() / 4;
		int h = (int) (w * 1.455128205128205D);
		// a 2x2 tile (2 px wider beside more than five), two 2-wide tiles, then 3, 1, 1 from the repeating five
		int[][] sizes = {{2 * w + 2, 2 * h}, {2 * w, h - 1}, {2 * w, h - 1}, {3 * w, h}, {w, h}, {w, h}};
		// Checks the layout params set for each tile in grid order, not the measured sizes.
		for (int i = 0; i < 6; i++) {
			ViewGroup.LayoutParams params = grid.getChildAt(i).getLayoutParams();
			assertEquals("tile " + i, sizes[i][0], params.width);
			assertEquals("tile " + i, sizes[i][1], params.height);
		}
	}

	@Test
	public void aLongPressEntersDeleteModeWhereASystemFolderIsRefusedAndAUserFolderIsDeletedAfterConfirming() throws Exception {
		// Folder id 5, labelled Saved, is the one the tab treats as a system folder and refuses to
		// delete.
		addFolder(5, "Saved");
		BookmarkActivity bookmarks = openWithFolders(2);
		View done = bookmarks.findViewById(R.id.bookmarkFolder_doneBtn);

		// A long press enters delete mode and shows the done button; in this mode a plain tap asks
		// about deletion instead of opening the folder.
		tile(bookmarks, "Porto weekend").performLongClick();
		assertEquals(View.VISIBLE, done.getVisibility());
		tile(bookmarks, "Saved").performClick();
		assertEquals(bookmarks.getString(R.string.bookmarkFolder_deleteSysFolderErr),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		tile(bookmarks, "Porto weekend").performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(bookmarks.getString(R.string.bookmarkFolder_deleteFolderMsg), shadowOf(confirm).getMessage().toString());
		// The request count before confirming, so the later search looks only at requests sent
		// after it.
		int sent = server.requests().size();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idled so the dialog's click handling and the grid refresh run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, grid(bookmarks).getChildCount());
		tile(bookmarks, "Saved");
		assertEquals(View.GONE, done.getVisibility());
		assertTrue(DatabaseManager.getInstance().getFolders().stream().noneMatch(f -> f.folderId == 1001));
		// the server is told at the URL the app builds itself (hidden): a request that names the folder
		HotTab.await(() -> server.requests().stream().skip(sent).anyMatch(r -> r.params.containsValue("1001")));
		// Any request after the confirmation with a param value of "1001" counts, whatever its
		// path.
		assertTrue(server.requests().stream().skip(sent).anyMatch(r -> r.params.containsValue("1001")));
	}

	@Test
	public void aFolderOpensItsStoredPostsAndAPostOpensThePostPage() throws Exception {
		storePost();
		BookmarkActivity bookmarks = openWithFolders(1);

		// Opening the folder shows BookmarkFragment, which lists the stored post by its slug.
		tile(bookmarks, "Porto weekend").performClick();
		BookmarkFragment folder = (BookmarkFragment) top(bookmarks);
		assertTrue(HotTab.texts(bookmarks).contains("lisbon-tram-28"));
		ListView rows = (ListView) folder.getView().findViewById(R.id.bookmark_listView);
		// The post opens from the row's bookmark view, and top() then returns the post page
		// holding post 101.
		rows.getChildAt(0).findViewById(R.id.postListCell_bookmarkView).performClick();

		PostContentFragment page = (PostContentFragment) top(bookmarks);
		assertEquals(Integer.valueOf(101), PostContentFragment.getPost(page).getId());
	}

	@Test
	public void swipingARowLeftShowsItsDeleteButtonWhichDeletesTheBookmarkLocallyAndOnTheServer() throws Exception {
		storePost();
		BookmarkActivity bookmarks = openWithFolders(1);
		tile(bookmarks, "Porto weekend").performClick();
		ListView rows = (ListView) top(bookmarks).getView().findViewById(R.id.bookmark_listView);
		View row = rows.getChildAt(0);
		View scroll = row.findViewById(R.id.postListCell_scrollView);

		// A move at x=400 then an up at x=100 is a 300 px drag to the left within 100 ms. After
		// 500 ms of looper time the row must have scrolled by exactly the delete button's width.
		long time = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 400, 40, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 40, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(row.findViewById(R.id.postListCell_deleteBtn).getWidth(), scroll.getScrollX());
		// Deleting empties the adapter and removes page 101 from the database at once, while the
		// server call and the refreshPost broadcast for post 101 come later, hence the awaits.
		row.findViewById(R.id.postListCell_deleteBtn).performClick();

		assertEquals(0, rows.getAdapter().getCount());
		assertNull(DatabaseManager.getInstance().findPage(101, 8, "en"));
		HotTab.await(() -> server.last("/clients/unbookmarkPost") != null);
		assertEquals("101", server.last("/clients/unbookmarkPost").params.get("pid"));
		assertEquals("8", server.last("/clients/unbookmarkPost").params.get("uid"));
		HotTab.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "refreshPost".equals(i.getAction())));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "refreshPost".equals(i.getAction()) && i.getIntExtra("post_id", 0) == 101));
	}

	@Test
	public void aPostBookmarkedFromThePostPageAppearsInItsFolder() throws Exception {
		HotActivity hot = HotTab.open();
		// Finds the post in the Hot tab's list by its slug; find returns the list row, so the
		// click opens the post.
		HotTab.await(() -> find(hot.getWindow().getDecorView(), "lisbon-tram-28") != null);
		find(hot.getWindow().getDecorView(), "lisbon-tram-28").performClick();
		HotTab.await(() -> top(hot) instanceof PostContentFragment);
		// The navigation bar's bookmark button opens the folder chooser on top of the post page.
		MainActivity.getInstance().findViewById(R.id.navigationBar_bookmarkBtn).performClick();
		ListView folders = (ListView) top(hot).getView().findViewById(R.id.bookmarkCollection_folderListView);
		HotTab.await(() -> folders.getAdapter().getCount() == 3);
		HotTab.texts(hot);
		// rows: "Recent folders", "Other folders", then leo's folder
		folders.performItemClick(folders.getChildAt(2), 2, 2);
		// Picking the folder stores page 101 for uid 8 in the background, which the Bookmark tab
		// then lists.
		HotTab.await(() -> DatabaseManager.getInstance().findPage(101, 8, "en") != null);

		BookmarkActivity bookmarks = openWithFolders(1);
		tile(bookmarks, "Porto weekend").performClick();
		top(bookmarks);
		assertTrue(HotTab.texts(bookmarks).contains("lisbon-tram-28"));
	}

	@Test
	public void atLoginTheUsersBookmarkedPostsAreStoredAndOpenOffline() throws Exception {
		synchronized (server.store()) {
			// The key is "uid:pid", so leo's post 103 is bookmarked in folder 1001.
			server.store().bookmarks.put("8:103", 1001);
			// the body as the page parses it: pieces end at a {} or {img} token
			server.store().post(103).put("title", "Evening at the Ribeira{}");
		}
		// Signed out, so the login itself has to fetch and store the bookmarked posts.
		AppConfig.getInstance().session = null;
		Activity login = Robolectric.buildActivity(MyLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class).putExtra("isRegister", false)).setup().get();
		((EditText) login.findViewById(R.id.login_userId)).setText("leo");
		((EditText) login.findViewById(R.id.login_password)).setText("tram28lisbon");
		login.findViewById(R.id.login_loginBtn).performClick();
		// Login completes off the main thread; the wait ends once page 103 for uid 8 and "en" is
		// in the database.
		StandIn.await(() -> DatabaseManager.getInstance().findPage(103, 8, "en") != null);

		// Offline from here, so the row and the page text can only come from what the login
		// stored.
		HotTab.setOnline(false);
		BookmarkActivity bookmarks = openWithFolders(1);
		tile(bookmarks, "Porto weekend").performClick();
		ListView rows = (ListView) top(bookmarks).getView().findViewById(R.id.bookmark_listView);
		assertTrue(HotTab.texts(bookmarks).contains("porto-ribeira"));
		rows.getChildAt(0).findViewById(R.id.postListCell_bookmarkView).performClick();

		assertEquals(Integer.valueOf(103), PostContentFragment.getPost((PostContentFragment) top(bookmarks)).getId());
		assertTrue(HotTab.texts(bookmarks).contains("Evening at the Ribeira"));
	}

	/** How many receivers are registered for this action. */
	private static long receivers(String action) {
		// Counts the application's registered receivers whose filter names the action; two
		// receivers for the same action count as two.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction(action)).count();
	}

	@Test
	public void aFolderClosedWithBackLetsGoOfItsReceiver() throws Exception {
		storePost();
		BookmarkActivity bookmarks = openWithFolders(1);
		// A baseline taken before the folder opens, because the tab may already hold such
		// receivers.
		long before = receivers("postImageDownload");
		tile(bookmarks, "Porto weekend").performClick();
		top(bookmarks);
		assertEquals(before + 1, receivers("postImageDownload"));

		// Back through MainActivity's navigation bar, with a full second of looper time for the
		// fragment to be popped.
		MainActivity.getInstance().findViewById(R.id.navigationBar_backBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(top(bookmarks) instanceof FolderListFragment);
		assertEquals(before, receivers("postImageDownload"));
	}

	@Test
	public void anOpenFolderThatTheSystemRecreatesShowsItsPostsAgain() throws Exception {
		storePost();
		BookmarkActivity bookmarks = openWithFolders(1);
		tile(bookmarks, "Porto weekend").performClick();
		top(bookmarks);
		Bundle state = new Bundle();
		// Saves state as the system does before it destroys an activity; a new BookmarkActivity
		// built from the same intent and this state must restore the open folder.
		new Instrumentation().callActivityOnSaveInstanceState(bookmarks, state);

		BookmarkActivity again = Robolectric.buildActivity(BookmarkActivity.class, bookmarks.getIntent()).setup(state).get();
		assertTrue(top(again) instanceof BookmarkFragment);
		assertTrue(HotTab.texts(again).contains("lisbon-tram-28"));
	}

	@Test
	public void aLogoutBeforeTheBookmarkedPostsArriveStoresNoneOfThem() throws Exception {
		synchronized (server.store()) {
			server.store().bookmarks.put("8:103", 1001);
		}
		HotTab.ActivityManagerShadow.started.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 4)).setup().get();
		// Index 4 is the Settings tab, whose logout button is needed while the Bookmark tab's
		// requests are still waiting.
		Activity settings = HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
		// a slow server: it answers the first visit's requests for folders and bookmarked posts
		// only after the user has logged out on the Settings tab
		synchronized (server.store()) {
			open();
			// Logout is confirmed with the dialog's positive button and must clear the session
			// while the lock is still held.
			settings.findViewById(R.id.setting_logoutBtn).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(AppConfig.getInstance().session);
		}
		// Once the lock is released, three seconds of real time, idling the looper every 20 ms,
		// let the late replies arrive and be handled; none may store post 103.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertNull(DatabaseManager.getInstance().findPage(103, 8, "en"));
	}

	/** The row (or view) on screen that shows this text. */
	private static View find(View view, String text) {
		// A matching TextView yields its parent, and inside a ListView the child row that contains
		// the match is returned instead, so callers can click the whole row.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) view.getParent();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return view instanceof ListView ? ((ViewGroup) view).getChildAt(i) : found;
			}
		}
		return null;
	}
}
