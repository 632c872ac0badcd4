/*
 * Exercises the post page as the Hot list opens it: text, reviews and view count, the source blog
 * web view, likes, bookmark folders and offline copies, sharing, reviews and comments, and
 * pictures with their gallery. Tests that need particular content first change post 101 in the
 * server's store. They then open the page by clicking the list row that shows its identifier.
 * Fragments replace each other in the Hot activity's container, and top() returns the current one.
 * The navigation bar belongs to MainActivity and is reached through bar(). Signed-in actions set
 * LEO as the AppConfig session, which is cleared before each test.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.hot.ImagePickerActivity;
import com.gartavan.android.hot.PhotoGallery;
import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.manager.DatabaseManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.ui.AllCommentFragment;
import app.ui.AppConfig;
import app.ui.BlogNameView;
import app.ui.BookmarkCollectionFragment;
import app.ui.Comment;
import app.ui.PostContentFragment;
import app.ui.ReviewFragment;
import app.ui.WebViewFragment;
import standin.Request;
import standin.ServerStandIn;

/** The post page's jobs, from the page as the Hot list opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class PostPageTest {

	// Signed-in user for several tests. Its id 8 is what the like and unbookmark requests and the
	// stored-page lookup carry.
	private static final Comment LEO = new Comment(8, "leo", "leo@example.com", "token-leo-8", null, "12", "2");

	private ServerStandIn server;
	private HotActivity hot;

	@Before
	public void startTheServer() {
		server = StandIn.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		HotTab.setOnline(true);
		// Each test starts signed out. Tests that need a user set LEO themselves.
		AppConfig.getInstance().session = null;
	}

	/** Opens the Hot tab and taps the row of the post with that identifier. */
	private PostContentFragment open(String identifier) throws Exception {
		hot = HotTab.open();
		// the first request of a run also loads the HTTP stack, which is slow on a busy machine
		for (int i = 0; i < 3 && rowOf(identifier) == null; i++) {
			// At most three waits, each ending as soon as some text is shown and the row exists.
			StandIn.await(() -> !HotTab.texts(hot).isEmpty() && rowOf(identifier) != null);
		}
		// On failure the message lists the texts on screen.
		assertNotNull(HotTab.texts(hot).toString(), rowOf(identifier));
		rowOf(identifier).performClick();
		// The page counts as open once its reviews have been requested.
		StandIn.await(() -> server.last("/clients/getReviewsByPostId") != null);
		HotTab.texts(hot);
		// Each call consumes one recorded start, so after this loop nextStarted() sees only what
		// the tested step starts.
		while (nextStarted() != null) {
			// activities started before the page opened
		}
		return (PostContentFragment) top();
	}

	private View rowOf(String identifier) {
		// Only rows laid out as children are searched. The very tall screen in @Config keeps the
		// rows laid out.
		ListView rows = ((PullToRefreshListView) hot.findViewById(R.id.hotList_listView)).getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (contains(rows.getChildAt(i), identifier)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean contains(View view, String text) {
		// Depth-first search. A TextView whose whole text equals the given text matches; otherwise
		// each child of a ViewGroup is searched in order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (contains(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private Fragment top() {
		// Pending transactions run first, so a fragment a click has just committed is the one
		// found.
		hot.getFragmentManager().executePendingTransactions();
		return hot.getFragmentManager().findFragmentById(R.id.container);
	}

	private static View bar(int id) {
		// The navigation bar's buttons are in MainActivity's view tree, not the Hot activity's.
		return MainActivity.getInstance().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) top().getView().findViewById(id)).getText().toString();
	}

	/** Clicks closer than a second apart count once (DebouncedClickListener). */
	private static void afterASecond() {
		// 1100 ms puts the next click clearly more than a second after the previous one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private static Intent nextStarted() {
		// The application's shadow records starts from every activity, including MainActivity and
		// the Hot activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void thePageShowsThePostItsReviewsAndCountsTheView() throws Exception {
		// the body as the page parses it: pieces end at a {} or {img} token
		server.store().post(101).put("title", "The old yellow tram climbs through Alfama.{}");
		open("lisbon-tram-28");

		List<String> texts = HotTab.texts(hot);
		assertTrue(texts.toString(), texts.contains("lisbon-tram-28"));
		assertTrue(texts.toString(), texts.contains("Mia Traveller"));
		// The date and time are separated by two spaces.
		assertTrue(texts.toString(), texts.contains("2015-04-02  10:20"));
		assertTrue(texts.toString(), texts.contains("The old yellow tram climbs through Alfama."));
		assertTrue(texts.toString(), texts.contains("http://blog.example/"));
		// A view is reported for post 101 with type "device".
		Request view = server.last("/clients/addViewHistory");
		assertEquals("101", view.params.get("post_id"));
		assertEquals("device", view.params.get("type"));
		// the server counted the view, so the page fetches the post again and shows 13
		StandIn.await(() -> text(R.id.postContent_viewCnt).equals("13"));
		assertEquals("13", text(R.id.postContent_viewCnt));
		assertEquals("3", text(R.id.postContent_likeCnt));
		// This post has one review row.
		assertEquals(1, ((ViewGroup) top().getView().findViewById(R.id.reviewArea_linearLayout)).getChildCount());
	}

	@Test
	public void theSourceBlogOpensInAWebView() throws Exception {
		PostContentFragment page = open("lisbon-tram-28");
		// The blog name is the first BlogNameView found in the page's tree.
		View blog = find(page.getView(), BlogNameView.class);

		blog.performClick();

		// The click replaces the page with a WebViewFragment, which must have loaded the post's
		// URL.
		WebViewFragment web = (WebViewFragment) top();
		assertEquals(PostContentFragment.getPost(page).getUrl(),
				shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** The fragment as the system re-creates it (after a rotation): a new one from its class name and arguments. */
	private Fragment recreated(Fragment fragment) {
		// Only the class name and arguments pass over, so the new fragment must rebuild its
		// content from the arguments alone.
		Fragment again = Fragment.instantiate(hot, fragment.getClass().getName(), fragment.getArguments());
		// Added on top in the same container. top() runs the commit and returns the new fragment.
		hot.getFragmentManager().beginTransaction().add(R.id.container, again).commit();
		return top();
	}

	@Test
	public void theWebPageAndTheCommentsListReCreatedByTheSystemShowTheSameAddressAndComments() throws Exception {
		PostContentFragment page = open("lisbon-tram-28");
		find(page.getView(), BlogNameView.class).performClick();
		Fragment web = recreated(top());
		assertEquals(PostContentFragment.getPost(page).getUrl(),
				shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());

		openReview();
		find(top().getView(), TextView.class, hot.getString(R.string.review_view_comments)).performClick();
		Fragment all = recreated(top());
		// The re-created list must hold all six comments, as the full list does in the review test
		// below.
		assertEquals(6, ((ListView) all.getView().findViewById(R.id.allComment_listView)).getCount());
	}

	@Test
	public void likingNeedsASignInThenTheLikeAndItsCountFollowTheServer() throws Exception {
		open("lisbon-tram-28");
		bar(R.id.navigationBar_likeBtn).performClick();
		// Signed out, the like button starts the sign-in activity instead of sending a request.
		assertEquals(MyLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		AppConfig.getInstance().session = LEO;
		// Signed in, the count moves from 3 to 4 after the server answers, and the button shows as
		// selected.
		bar(R.id.navigationBar_likeBtn).performClick();
		StandIn.await(() -> text(R.id.postContent_likeCnt).equals("4"));
		assertEquals("4", text(R.id.postContent_likeCnt));
		assertTrue(bar(R.id.navigationBar_likeBtn).isSelected());
		assertEquals("8", server.last("/clients/likePost").params.get("user_id"));

		// A second click unlikes: the count returns to 3 and the button is cleared.
		bar(R.id.navigationBar_likeBtn).performClick();
		StandIn.await(() -> text(R.id.postContent_likeCnt).equals("3"));
		assertEquals("3", text(R.id.postContent_likeCnt));
		assertFalse(bar(R.id.navigationBar_likeBtn).isSelected());
		assertEquals("101", server.last("/clients/unlikePost").params.get("post_id"));
	}

	/** Signs in as leo, opens the post and the folder panel with leo's folders loaded. */
	private BookmarkCollectionFragment openFolders() throws Exception {
		AppConfig.getInstance().session = LEO;
		open("lisbon-tram-28");
		// The bookmark button opens the folder panel in the container.
		bar(R.id.navigationBar_bookmarkBtn).performClick();
		BookmarkCollectionFragment panel = (BookmarkCollectionFragment) top();
		ListView folders = (ListView) panel.getView().findViewById(R.id.bookmarkCollection_folderListView);
		// Three rows: two headings and LEO's single folder.
		StandIn.await(() -> folders.getAdapter().getCount() == 3);
		HotTab.texts(hot);
		return panel;
	}

	private void awaitStored(String folderName) throws Exception {
		// Waits for the toast whose custom view holds the folder name.
		StandIn.await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
				&& ShadowToast.getLatestToast().getView().findViewById(R.id.bookmarkToast_folderName) != null);
		TextView name = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.bookmarkToast_folderName);
		assertEquals(folderName, name.getText().toString());
		assertTrue(bar(R.id.navigationBar_bookmarkBtn).isSelected());
		// The offline copy is stored locally under post 101, user 8 and language "en".
		assertNotNull(DatabaseManager.getInstance().findPage(101, 8, "en"));
	}

	@Test
	public void bookmarkingIntoAFolderStoresThePostForOfflineReading() throws Exception {
		BookmarkCollectionFragment panel = openFolders();
		ListView folders = (ListView) panel.getView().findViewById(R.id.bookmarkCollection_folderListView);

		// rows: "Recent folders", "Other folders", then leo's folder
		folders.performItemClick(folders.getChildAt(2), 2, 2);

		StandIn.await(() -> server.last("/clients/bookmarkPost") != null);
		assertEquals("1001", server.last("/clients/bookmarkPost").params.get("category_id"));
		awaitStored("Porto weekend");
	}

	@Test
	public void aNewFolderNeedsANameAndThenHoldsThePost() throws Exception {
		BookmarkCollectionFragment panel = openFolders();
		// An empty name is refused with a dialog, and no request is sent.
		panel.getView().findViewById(R.id.bookmarkCollection_okBtn).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(hot.getString(R.string.bookmark_invalid_bookmark_name), shadowOf(refused).getMessage().toString());
		assertNull(server.last("/clients/bookmarkPostWithNewFolder"));

		((EditText) panel.getView().findViewById(R.id.bookmarkCollection_titleInput)).setText("Trams");
		panel.getView().findViewById(R.id.bookmarkCollection_okBtn).performClick();

		StandIn.await(() -> server.last("/clients/bookmarkPostWithNewFolder") != null);
		// The new folder's thumbnail identifier ends in the post id 101.
		assertEquals("1/101", server.last("/clients/bookmarkPostWithNewFolder").params.get("thumbNailIdentifier"));
		awaitStored("Trams");
		// The local folder list is awaited on its own, since it may be written after the toast
		// shows.
		StandIn.await(() -> DatabaseManager.getInstance().getFolders().stream().anyMatch(f -> f.title.equals("Trams")));
		assertTrue(DatabaseManager.getInstance().getFolders().stream().anyMatch(f -> f.title.equals("Trams")));
	}

	@Test
	public void removingTheBookmarkTellsTheServerAndClearsTheButton() throws Exception {
		BookmarkCollectionFragment panel = openFolders();
		ListView folders = (ListView) panel.getView().findViewById(R.id.bookmarkCollection_folderListView);
		// Bookmarks the post into the existing folder so there is something to remove.
		folders.performItemClick(folders.getChildAt(2), 2, 2);
		awaitStored("Porto weekend");

		// With the post bookmarked, the same button removes the bookmark.
		bar(R.id.navigationBar_bookmarkBtn).performClick();

		StandIn.await(() -> server.last("/clients/unbookmarkPost") != null && !bar(R.id.navigationBar_bookmarkBtn).isSelected());
		// The unbookmark request uses uid and pid as its parameter names.
		assertEquals("8", server.last("/clients/unbookmarkPost").params.get("uid"));
		assertEquals("101", server.last("/clients/unbookmarkPost").params.get("pid"));
		assertFalse(bar(R.id.navigationBar_bookmarkBtn).isSelected());
	}

	@Test
	public void withoutFacebookSharingOffersTheAndroidChooserWithThePostsLink() throws Exception {
		open("lisbon-tram-28");

		// The share goes through ACTION_CHOOSER wrapping a send intent.
		bar(R.id.navigationBar_shareBtn).performClick();

		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("A ride on tram 28", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The link is the service address with a non-empty k parameter.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("http://prod\\.service\\.example\\?k=.+"));
	}

	private ReviewFragment openReview() throws Exception {
		open("lisbon-tram-28");
		ViewGroup reviews = (ViewGroup) top().getView().findViewById(R.id.reviewArea_linearLayout);
		// The first review row opens ReviewFragment, which is ready once its message area has
		// children.
		reviews.getChildAt(0).performClick();
		ReviewFragment review = (ReviewFragment) top();
		StandIn.await(() -> ((ViewGroup) review.getView().findViewById(R.id.review_messageArea)).getChildCount() > 0);
		return review;
	}

	@Test
	public void aReviewShowsItsTextFiveCommentsAndAllOfThemOnRequest() throws Exception {
		openReview();

		List<String> texts = HotTab.texts(hot);
		// Each entry is the author's name followed by the text. Of the review's six comments this
		// one is not shown here and appears only in the full list.
		assertTrue(texts.toString(), texts.contains("Mia Traveller Sit on the left for the river view."));
		assertTrue(texts.contains("leo Perfect."));
		assertFalse(texts.contains("leo Rode it today, lovely."));
		find(top().getView(), TextView.class, hot.getString(R.string.review_view_comments)).performClick();

		AllCommentFragment all = (AllCommentFragment) top();
		HotTab.texts(hot);
		assertEquals(6, ((ListView) all.getView().findViewById(R.id.allComment_listView)).getCount());
		assertTrue(HotTab.texts(hot).contains("Rode it today, lovely."));
	}

	@Test
	public void aCommentNeedsTextAndASignInThenJoinsTheReview() throws Exception {
		ReviewFragment review = openReview();
		EditText input = (EditText) review.getView().findViewById(R.id.review_commentInput);
		View send = review.getView().findViewById(R.id.review_postBtn);

		input.setText("Great tip");
		// Each click waits out the debounce so it is not dropped as a repeat of the previous one.
		afterASecond();
		send.performClick();
		// Signed out, sending starts the sign-in activity.
		assertEquals(MyLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		AppConfig.getInstance().session = LEO;
		// Text that is only spaces counts as empty and is refused with a dialog.
		input.setText("  ");
		afterASecond();
		send.performClick();
		assertEquals(hot.getString(R.string.alert_comment_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		input.setText("Great tip");
		afterASecond();
		send.performClick();
		StandIn.await(() -> HotTab.texts(hot).contains("leo Great tip"));
		assertEquals("Great tip", server.last("/clients/addComment").params.get("comment"));
		// The box is cleared once the comment has been posted.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void aReviewWithAPictureFromThePickerComesFirst() throws Exception {
		AppConfig.getInstance().session = LEO;
		PostContentFragment page = open("lisbon-tram-28");
		page.getView().findViewById(R.id.postContent_cameraBtn).performClick();
		Intent picker = shadowOf(hot).getNextStartedActivityForResult().intent;
		assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tram.jpg");
		// The content is irrelevant. Only the file's name is checked in the request.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[]{1, 2, 3});
		}
		// Delivered to the Hot activity as the picker's answer, carrying a file URI.
		shadowOf(hot).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		EditText input = (EditText) page.getView().findViewById(R.id.postContent_commentInput);
		input.setText("Best seat on the left");
		afterASecond();
		page.getView().findViewById(R.id.postContent_postBtn).performClick();

		ViewGroup reviews = (ViewGroup) page.getView().findViewById(R.id.reviewArea_linearLayout);
		// The new review joins the existing one. Clicking row 0 below shows the new review comes
		// first.
		StandIn.await(() -> reviews.getChildCount() == 2);
		Request sent = server.last("/clients/addReview");
		assertEquals("Best seat on the left", sent.params.get("message"));
		assertEquals("tram.jpg", sent.params.get("reviewImage"));
		assertEquals("", input.getText().toString());
		reviews.getChildAt(0).performClick();
		StandIn.await(() -> HotTab.texts(hot).contains("leo Best seat on the left"));
	}

	@Test
	public void aTappedPhotoOpensTheGalleryWhichPagesAndSavesTheShownPhoto() throws Exception {
		server.store().post(101).put("title", "Tram 28 climbs{img}Through Alfama{img}");
		PostContentFragment page = open("lisbon-tram-28");
		ViewGroup content = (ViewGroup) page.getView().findViewById(R.id.postContent_contentLayout);
		// Content children alternate text and picture, so the two pictures are children 1 and 3.
		ImageView first = (ImageView) content.getChildAt(1);
		ImageView second = (ImageView) content.getChildAt(3);
		StandIn.await(() -> first.getDrawable() != null && second.getDrawable() != null);

		second.performClick();

		PhotoGallery gallery = (PhotoGallery) top();
		// Pages count from 1: the tapped second picture is "2 / 2", and item 0 shows "1 / 2".
		assertEquals("2 / 2", text(R.id.photoGallery_pageNo));
		PhotoGallery.getViewPager(gallery).setCurrentItem(0);
		assertEquals("1 / 2", text(R.id.photoGallery_pageNo));
		top().getView().findViewById(R.id.photoGallery_downloadBtn).performClick();
		StandIn.await(() -> hot.getString(R.string.photo_saved).equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one file is saved in the PhotoApp folder under the public pictures directory.
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoApp").listFiles();
		assertEquals(1, saved.length);

		// Back pops the gallery and returns to the post page.
		top().getView().findViewById(R.id.photoGallery_backBtn).performClick();
		assertTrue(top() instanceof PostContentFragment);
	}

	@Test
	public void aPostOpenedAgainWhileItsPicturesAreCachedShowsThemAndTheyOpenTheGallery() throws Exception {
		server.store().post(101).put("title", "Tram 28 climbs{img}Through Alfama{img}");
		ViewGroup first = (ViewGroup) open("lisbon-tram-28").getView().findViewById(R.id.postContent_contentLayout);
		// Waits until the second picture has loaded before the page is opened a second time.
		StandIn.await(() -> first.getChildAt(3) instanceof ImageView && ((ImageView) first.getChildAt(3)).getDrawable() != null);

		ViewGroup again = (ViewGroup) open("lisbon-tram-28").getView().findViewById(R.id.postContent_contentLayout);

		// On the second opening both pictures are already image views at 1 and 3.
		assertTrue(again.getChildAt(1) instanceof ImageView);
		assertTrue(again.getChildAt(3) instanceof ImageView);
		again.getChildAt(3).performClick();
		assertEquals("2 / 2", text(R.id.photoGallery_pageNo));
	}

	@Test
	public void aPicturesBoxTakesItsWidthAndHeightFromTheServer() throws Exception {
		// 400 wide and 300 high, then 300 wide and 400 high
		server.store().post(101).put("title", "Tram 28 climbs{img}Through Alfama{img}").put("widths", "400,300").put("heights", "300,400");
		ViewGroup content = (ViewGroup) open("lisbon-tram-28").getView().findViewById(R.id.postContent_contentLayout);

		ViewGroup.LayoutParams landscape = content.getChildAt(1).getLayoutParams();
		ViewGroup.LayoutParams portrait = content.getChildAt(3).getLayoutParams();
		// The box shape follows the server's sizes: wider than high for 400 by 300, higher than
		// wide for 300 by 400.
		assertTrue(landscape.width + " x " + landscape.height, landscape.width > landscape.height);
		assertTrue(portrait.width + " x " + portrait.height, portrait.width < portrait.height);
	}

	@Test
	public void aPictureWithoutASizeGetsNoBoxAndTheNextPictureOpensAsTheSecond() throws Exception {
		// The first picture is sized 0 by 0.
		server.store().post(101).put("title", "Tram 28 climbs{img}Through Alfama{img}").put("widths", "0,300").put("heights", "0,400");
		ViewGroup content = (ViewGroup) open("lisbon-tram-28").getView().findViewById(R.id.postContent_contentLayout);

		// The unsized picture leaves text at index 1, and the sized one moves up to index 2.
		assertTrue(content.getChildAt(1) instanceof TextView);
		ImageView second = (ImageView) content.getChildAt(2);
		StandIn.await(() -> second.getDrawable() != null);
		second.performClick();
		// It still opens as "2 / 2", so the unsized picture still counts in the gallery.
		assertEquals("2 / 2", text(R.id.photoGallery_pageNo));
	}

	@Test
	public void aPageLeftForThePickerAndComeBackToIsDrawnOnce() throws Exception {
		AppConfig.getInstance().session = LEO;
		PostContentFragment page = open("lisbon-tram-28");
		ViewGroup content = (ViewGroup) page.getView().findViewById(R.id.postContent_contentLayout);
		// Child count before the picker, compared after the round trip.
		int drawn = content.getChildCount();
		page.getView().findViewById(R.id.postContent_cameraBtn).performClick();
		assertEquals(ImagePickerActivity.class.getName(), shadowOf(hot).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the picker covers the page, which stops, and on the way back starts again
		ReflectionHelpers.callInstanceMethod(Activity.class, hot, "performPause");
		// These lifecycle methods take arguments, which ReflectionHelpers passes as typed
		// ClassParameters.
		ReflectionHelpers.callInstanceMethod(Activity.class, hot, "performStop", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "picker"));
		ReflectionHelpers.callInstanceMethod(Activity.class, hot, "performRestart", ClassParameter.from(boolean.class, true));
		ReflectionHelpers.callInstanceMethod(Activity.class, hot, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "picker"));

		// Same child count and a single blog link, so returning to the page did not draw its
		// content again.
		assertEquals(drawn, content.getChildCount());
		assertEquals(1, HotTab.texts(hot).stream().filter(t -> t.equals("http://blog.example/")).count());
	}

	@Test
	public void aStoredCopyDownloadsItsImagesAndThenShowsThemOffline() throws Exception {
		// One picture, so the stored copy has one image to download.
		server.store().post(101).put("title", "Tram 28 climbs{img}Through Alfama");
		BookmarkCollectionFragment panel = openFolders();
		((EditText) panel.getView().findViewById(R.id.bookmarkCollection_titleInput)).setText("Trams");
		panel.getView().findViewById(R.id.bookmarkCollection_okBtn).performClick();
		awaitStored("Trams");

		// Tab 3 holds the bookmarks. Its activity is found through the current tab's tag.
		MainActivity.getInstance().getTabWidget().getChildTabViewAt(3).performClick();
		Activity bookmarks = HotTab.ActivityManagerShadow.started.get(MainActivity.getInstance().getTabHost().getCurrentTabTag());
		StandIn.await(() -> find(bookmarks.getWindow().getDecorView(), TextView.class, "Trams") != null);
		// The folder name is a TextView inside a FolderView, and the FolderView is what gets
		// clicked.
		clickParent(find(bookmarks.getWindow().getDecorView(), TextView.class, "Trams"), "FolderView");
		bookmarks.getFragmentManager().executePendingTransactions();
		StandIn.await(() -> find(bookmarks.getWindow().getDecorView(), TextView.class, "lisbon-tram-28") != null);
		// Opens the stored copy of the post in the bookmarks activity's container.
		bookmarks.findViewById(R.id.postListCell_bookmarkView).performClick();
		bookmarks.getFragmentManager().executePendingTransactions();
		PostContentFragment copy = (PostContentFragment) bookmarks.getFragmentManager().findFragmentById(R.id.container);
		ViewGroup content = (ViewGroup) copy.getView().findViewById(R.id.postContent_contentLayout);
		// The copy starts without pictures, and the download button is shown.
		assertNull(imageIn(content));
		assertEquals(View.VISIBLE, bar(R.id.navigationBar_downloadPhotoBtn).getVisibility());

		bar(R.id.navigationBar_downloadPhotoBtn).performClick();

		StandIn.await(() -> imageIn(content) != null && imageIn(content).getDrawable() != null);
		assertNotNull(imageIn(content).getDrawable());
		// Once the picture is shown, the download button is hidden.
		assertEquals(View.GONE, bar(R.id.navigationBar_downloadPhotoBtn).getVisibility());
	}

	/** The first picture among the post's own content views (the review thumbnails sit deeper). */
	private static ImageView imageIn(ViewGroup content) {
		// Only direct children are checked, so review thumbnails nested further down are never
		// returned.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ImageView) {
				return (ImageView) content.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks the nearest ancestor whose class has that simple name. */
	private static void clickParent(View view, String type) {
		// Compares simple names, so the test needs no reference to the ancestor's class.
		while (!view.getClass().getSimpleName().equals(type)) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, Class<?> type) {
		return find(view, type, null);
	}

	private static View find(View view, Class<?> type, String text) {
		// When text is given, type must be a TextView kind because of the cast. The first match in
		// depth-first child order is returned.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
