/*
 * Checks the Settings tab end to end under Robolectric. Each test opens MainActivity on tab index
 * 4, takes the SettingsActivity the tab host started, and drives its rows, dialogs and started
 * activities. Setup starts the StandIn server, marks the device online and external storage
 * mounted, saves UI language 0 and signs in user 8 with place 12 and type 2. Teardown puts the
 * English default locale back. Small helpers find views, read the latest alert dialog and count
 * recorded requests whose path ends with a given suffix.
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
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.manager.DatabaseManager;
import com.gartavan.android.search.AdvSearchActivity;
import com.gartavan.android.settings.SettingsActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppConfig;
import app.ui.Comment;
import app.ui.FeedbackFragment;
import app.ui.ImageLoader;
import app.ui.LocaleManager;
import app.ui.PostDetail;
import app.ui.SettingsFragment;
import standin.Request;
import standin.ServerStandIn;

/** The Settings tab's jobs, from SettingsActivity as MainActivity's fifth tab opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h10000dp-mdpi", shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class SettingsTabTest {

	private ServerStandIn server;
	private SharedPreferences prefs;
	private SettingsActivity settings;

	@Before
	public void start() {
		server = StandIn.start();
		HotTab.setOnline(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// as the first run leaves it
		prefs.edit().putInt("ui_language", 0).commit();
		// The session's fields feed the screen: body is the user name, author the email, status 12
		// the places and reply 2 the types.
		AppConfig.getInstance().session = new Comment(8, "leo", "leo@example.com", "token-leo-8", "null", "12", "2");
	}

	@After
	public void englishAgain() {
		// Resets the default locale so that a language chosen in one test does not carry into the
		// next.
		Locale.setDefault(Locale.ENGLISH);
	}

	/** Opens MainActivity on the Settings tab and keeps its activity. */
	private SettingsFragment open() {
		// Cleared so that the activity looked up by the current tab tag is the one this launch
		// started.
		HotTab.ActivityManagerShadow.started.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 4)).setup().get();
		settings = (SettingsActivity) HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
		// The Settings tab's first fragment is expected to be SettingsFragment; the cast fails
		// otherwise.
		return (SettingsFragment) top();
	}

	private Fragment top() {
		settings.getFragmentManager().executePendingTransactions();
		// Idling the looper for 100 ms lets posted and briefly delayed work run before the
		// fragment is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return settings.getFragmentManager().findFragmentById(R.id.container);
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return settings.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static long requests(ServerStandIn server, String pathEnd) {
		return server.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
	}

	@Test
	public void signedInTheUserAndTheRowsShow() throws Exception {
		open();

		assertEquals("leo", text(R.id.setting_userName));
		assertEquals("leo@example.com", text(R.id.setting_userEmail));
		// UI language 0 from setup shows as English, and the font size label starts at Normal.
		assertEquals("English", text(R.id.setting_uiLang));
		assertEquals("Normal", text(R.id.setting_contentFonSize));
		for (int row : new int[] {R.id.setting_userInfo, R.id.setting_destinationBtn, R.id.setting_downloadBookmarkSwitch,
				R.id.setting_editAccountBtn, R.id.setting_deleteOfflineBookmarkBtn, R.id.setting_logoutBtn}) {
			assertTrue(shown(row));
		}
		assertFalse(shown(R.id.setting_registerBtn));
		assertFalse(shown(R.id.setting_declarationBtn));
		// The avatar loads in the background, so the test waits for a bitmap before asserting.
		HotTab.await(() -> avatar() != null);
		assertNotNull(avatar());
	}

	@Test
	public void signedOutOnlyTheRegisterRowShowsAndOpensTheRegisterForm() {
		AppConfig.getInstance().session = null;
		open();

		for (int row : new int[] {R.id.setting_userInfo, R.id.setting_destinationBtn, R.id.setting_downloadBookmarkSwitch,
				R.id.setting_editAccountBtn, R.id.setting_deleteOfflineBookmarkBtn, R.id.setting_logoutBtn}) {
			assertFalse(shown(row));
		}
		click(R.id.setting_registerBtn);
		// The register row starts an activity whose isRegister extra is true.
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(register.getBooleanExtra("isRegister", false));
	}

	@Test
	public void theUiLanguageIsSavedAndAppliedAndMainOpensAgainOnTheSettingsTab() {
		open();
		click(R.id.setting_uiLang);
		// Item 2 is saved as ui_language 2 and applied as Japanese. The activity then finishes and
		// MainActivity is started again with selectedTabIdx 4, landing back on Settings.
		shadowOf(dialog()).clickOnItem(2);

		assertEquals(2, prefs.getInt("ui_language", -1));
		assertEquals(Locale.JAPANESE, settings.getResources().getConfiguration().locale);
		assertTrue(settings.isFinishing());
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(4, main.getIntExtra("selectedTabIdx", 0));
	}

	@Test
	public void theContentLanguageIsSavedAndShown() {
		open();
		click(R.id.setting_contentLang);
		// The chosen index is saved as content_language, and the row's label is read from
		// LocaleManager.languageNames at that index; the dialog closes itself.
		shadowOf(dialog()).clickOnItem(2);

		assertEquals(2, prefs.getInt("content_language", -1));
		assertEquals(LocaleManager.languageNames[2], text(R.id.setting_contentLang));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void theFontSizeDialogStepsTheSavedSizeWithinItsThreeSizes() {
		open();
		click(R.id.setting_contentFonSize);
		View sizes = shadowOf(dialog()).getView();
		View bigger = sizes.findViewById(R.id.fontSizeDialog_bigSize);
		View pressed = sizes.findViewById(R.id.fontSizeDialog_overlayer2);

		// A press shows the pressed overlay, and the release hides it and applies one step, saved
		// as contentFontSize 20 with the label Bigger.
		long time = SystemClock.uptimeMillis();
		bigger.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, pressed.getVisibility());
		bigger.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, pressed.getVisibility());
		assertEquals(20, prefs.getInt("contentFontSize", 0));
		assertEquals("Bigger", text(R.id.setting_contentFonSize));

		// Two more bigger clicks end at 25 and a smaller click returns to 20, still labelled
		// Bigger, so the steps stay within the three sizes the test name gives.
		bigger.performClick();
		bigger.performClick();
		assertEquals(25, prefs.getInt("contentFontSize", 0));
		sizes.findViewById(R.id.fontSizeDialog_smallSize).performClick();
		assertEquals(20, prefs.getInt("contentFontSize", 0));
		assertEquals("Bigger", text(R.id.setting_contentFonSize));
	}

	@Test
	public void theDownloadSwitchIsSavedAndClearingTheCacheEmptiesTheDiskCacheAfterConfirming() throws Exception {
		open();
		click(R.id.setting_downloadBookmarkSwitch);
		// The switch saves bookmark_image, which reads false here by default.
		assertTrue(prefs.getBoolean("bookmark_image", false));

		String url = "http://prod.service.example/images/cities/lisbon.jpg";
		// Puts a file in the image loader's disk cache so that clearing has something to remove.
		ImageLoader.getInstance().configuration.diskCache.save(url, new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		click(R.id.setting_clearCacheBtn);
		// The row only asks first; the cached file stays until the positive button confirms.
		assertTrue(ImageLoader.getInstance().configuration.diskCache.get(url).exists());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ImageLoader.getInstance().configuration.diskCache.get(url).exists());
	}

	@Test
	public void deletingOfflineBookmarksRemovesTheStoredPostsAfterConfirmingAndTellsTheServer() throws Exception {
		Comment leo = AppConfig.getInstance().session;
		PostDetail post = new PostDetail(101, "lisbon-tram-28", 1, "A ride on tram 28", "", "2015-04-02 10:20:00", 38.71, -9.13,
				101, 7, "Mia Traveller", "", "http://blog.example/", "", "", "", "", 0, 12, 11, 1001, "en", "1/101");
		// Stores a post for the signed-in user so that there is an offline bookmark for the delete
		// to remove.
		DatabaseManager.getInstance().storePost(post, 1001, false, leo, null);
		open();

		click(R.id.setting_deleteOfflineBookmarkBtn);
		assertEquals(settings.getString(R.string.setting_sure_to_remove_all_bookmarks), message(dialog()));
		int sent = server.requests().size();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The stored page for post 101, user 8 and locale en is gone, and
		// DatabaseManager.refreshAction has been broadcast.
		assertNull(DatabaseManager.getInstance().findPage(101, 8, "en"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> DatabaseManager.refreshAction.equals(i.getAction())));
		// the server is told at the URL the app builds itself (hidden): a request that names the user
		HotTab.await(() -> server.requests().stream().skip(sent).anyMatch(r -> r.params.containsValue("8")));
		assertTrue(server.requests().stream().skip(sent).anyMatch(r -> r.params.containsValue("8")));
	}

	@Test
	public void thePrivacyPageOpensInItsDialogWebView() {
		open();
		click(R.id.setting_privacyBtn);

		// The privacy row shows a dialog whose view is the WebView that loaded the policy page.
		WebView page = (WebView) shadowOf(dialog()).getView();
		assertEquals("http://prod.service.example/policy.php", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void emptyFeedbackIsRefusedElseItIsSentAndConfirmed() throws Exception {
		open();
		click(R.id.setting_feedbackBtn);
		FeedbackFragment feedback = (FeedbackFragment) top();
		// The OK button lives in MainActivity's navigation bar, not in the settings activity.
		View ok = MainActivity.getInstance().findViewById(R.id.navigationBar_okBtn);

		ok.performClick();
		// Empty feedback gets an alert and sends nothing.
		assertEquals(settings.getString(R.string.setting_feedback_empty_msg), message(dialog()));
		assertNull(server.last("/clients/feedback"));

		((EditText) feedback.getView().findViewById(R.id.feedback_textbox)).setText("More trams, please");
		// Non-empty feedback shows a toast, returns to SettingsFragment and is then posted with
		// the text and uid 8.
		ok.performClick();
		assertEquals(settings.getString(R.string.setting_feedback_submitted), ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof SettingsFragment);
		HotTab.await(() -> server.last("/clients/feedback") != null);
		assertEquals("More trams, please", server.last("/clients/feedback").params.get("feedback"));
		assertEquals("8", server.last("/clients/feedback").params.get("uid"));
	}

	@Test
	public void changedDestinationsArePostedAndTheSessionUpdated() throws Exception {
		open();
		click(R.id.setting_destinationBtn);
		// The destinations row starts AdvSearchActivity for a result, preloaded from the session:
		// status 12 becomes placeIds [12] and reply 2 becomes typesIds [2].
		ShadowActivity.IntentForResult search = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(AdvSearchActivity.class.getName(), search.intent.getComponent().getClassName());
		assertEquals(Arrays.asList(12), search.intent.getIntegerArrayListExtra("placeIds"));
		assertEquals(Arrays.asList(2), search.intent.getIntegerArrayListExtra("typesIds"));

		// Simulates the search returning places 11 and 12 with no types.
		Intent chosen = new Intent().putIntegerArrayListExtra("placeIds", new ArrayList<>(Arrays.asList(11, 12)))
				.putIntegerArrayListExtra("typesIds", new ArrayList<>());
		shadowOf(settings).receiveResult(search.intent, Activity.RESULT_OK, chosen);

		HotTab.await(() -> "11,12".equals(AppConfig.getInstance().session.status));
		Request sent = server.last("/clients/updateFavouritePlaces");
		assertEquals("11,12", sent.params.get("places"));
		// An empty type list is sent as -1 while places are joined with commas. The session's
		// status then takes the new places and favouritePlacesUpdated is broadcast.
		assertEquals("-1", sent.params.get("types"));
		assertEquals("8", sent.params.get("uid"));
		assertTrue(sent.secure);
		assertEquals("11,12", AppConfig.getInstance().session.status);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "favouritePlacesUpdated".equals(i.getAction())));
	}

	/** The picture the avatar shows, or null. */
	private Bitmap avatar() {
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) settings.findViewById(R.id.setting_userPicture)).getDrawable();
		// Null while the avatar view has no drawable.
		return shown == null ? null : shown.getBitmap();
	}

	// Native graphics are needed so that the PNG written below decodes to real pixels that
	// getPixel can read.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewAvatarFromTheGalleryOrTheCameraIsCroppedUploadedAndShown() throws Exception {
		open();
		HotTab.await(() -> requests(server, "/images/profiles/8.jpg") > 0);
		// Profile picture fetches so far; a later count above this proves the picture was fetched
		// again after the upload.
		long shown = requests(server, "/images/profiles/8.jpg");
		// from the gallery: the picked picture goes to the crop screen
		click(R.id.setting_userPicture);
		shadowOf(dialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
		// Option 1 picks from the gallery with request code 6, and the picked URI is handed on as
		// the data of the next started activity.
		assertEquals(6, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/42");
		shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(settings).getNextStartedActivityForResult().intent.getData());

		// from the camera, then through the crop screen to the upload
		click(R.id.setting_userPicture);
		shadowOf(dialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Option 0 uses the camera with request code 7 and an EXTRA_OUTPUT file.
		assertEquals(7, camera.requestCode);

		// The camera result carries no data, so the crop input must be the EXTRA_OUTPUT the app
		// chose itself.
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop screen is started with request code 6709 and aspect_x 1.
		assertEquals(6709, crop.requestCode);
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
		// the crop screen writes its output: a red picture
		File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The await needs a new profile fetch as well as a red first pixel, so an avatar shown
		// from before the upload cannot satisfy it.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		HotTab.await(() -> requests(server, "/images/profiles/8.jpg") > shown && avatar() != null && avatar().getPixel(0, 0) == Color.RED);
		Request upload = server.last("/clients/addProfileImg");
		assertEquals("8", upload.params.get("uid"));
		// The upload names the cropped file by its name as profileImage.
		assertEquals(cropped.getName(), upload.params.get("profileImage"));
		assertTrue(upload.secure);
		// the cached picture was dropped, so the uploaded one is fetched and shown
		assertEquals(Color.RED, avatar().getPixel(0, 0));
	}

	@Test
	public void logoutAfterConfirmingEndsTheSessionOnTheServerAndHereAndShowsTheSignedOutRows() throws Exception {
		// updateSession stores the session's credentials, so there is a stored token for logout to
		// clear.
		AppConfig.getInstance().updateSession(AppConfig.getInstance().session);
		assertEquals("token-leo-8", AppConfig.getStoredCreatedAt());
		open();
		click(R.id.setting_logoutBtn);
		// Logout asks first; only the positive button ends the session.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(AppConfig.getInstance().session);
		// Logout clears both the in-memory session and the stored token, and the rows switch to
		// the signed-out set.
		assertNull(AppConfig.getStoredCreatedAt());
		assertTrue(shown(R.id.setting_registerBtn));
		assertFalse(shown(R.id.setting_logoutBtn));
		HotTab.await(() -> server.last("/clients/logout") != null);
		// This request names the user as user_id rather than uid as the other calls do.
		assertEquals("8", server.last("/clients/logout").params.get("user_id"));
		assertTrue(server.last("/clients/logout").secure);
	}

	@Test
	public void withoutAPictureFolderNeitherTheCameraNorTheCropScreenStarts() throws Exception {
		// the app's picture folder can't be made: its name leads into a plain file
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File plain = new File(pictures, "plain");
		assertTrue(plain.createNewFile());
		Files.createSymbolicLink(new File(pictures, "travelapp").toPath(), new File(plain, "travelapp").toPath());
		open();

		click(R.id.setting_userPicture);
		shadowOf(dialog()).clickOnItem(0);
		// Without the folder, the camera option starts nothing.
		assertNull(shadowOf(settings).getNextStartedActivityForResult());

		click(R.id.setting_userPicture);
		shadowOf(dialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		// The gallery still opens, but its pick starts no crop screen.
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
	}

	@Test
	public void cameraAndCropResultsThatReachARecreatedSettingsScreenAreDropped() throws Exception {
		open();
		click(R.id.setting_userPicture);
		shadowOf(dialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		Bundle state = new Bundle();
		// Saves the activity's state while a camera and a crop request are outstanding, then
		// builds a fresh SettingsActivity from that state.
		new Instrumentation().callActivityOnSaveInstanceState(settings, state);

		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup(state).get();
		int sent = server.requests().size();
		// Results delivered to the new activity start no crop screen and send no addProfileImg, so
		// results meant for the old one are ignored.
		shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(again).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(again).getNextStartedActivityForResult());
		assertTrue(server.requests().stream().skip(sent).noneMatch(r -> r.path.equals("/clients/addProfileImg")));
	}

	@Test
	public void aDestroyedSettingsScreenLetsGoOfItsReceiver() {
		open();
		long before = receivers("loginSuccess");
		ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Each live SettingsActivity holds one loginSuccess receiver.
		assertEquals(before + 1, receivers("loginSuccess"));

		again.pause().stop().destroy();
		// Destroying it brings the count back down, so the receiver is unregistered on destroy.
		assertEquals(before, receivers("loginSuccess"));
	}

	/** How many receivers are registered for this action. */
	private static long receivers(String action) {
		// Counts receivers registered anywhere in the application whose filter lists the action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction(action)).count();
	}
}
