/*
 * Walks the ad pop-up from start to finish against a server the tests start. A foreground resume
 * requests an ad, and the ad page is loaded into a shared WebView kept in PopupViewCache. When
 * that page finishes loading, LorveraPopupActivity starts, and links or a survey then open
 * LorveraBrowserActivity. The tests build each started activity from the captured intent, find
 * views by their position in its layout, and call the WebView callbacks and history by hand
 * through Robolectric's shadow.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorvera.android.activity.LorveraBrowserActivity;
import com.lorvera.android.activity.LorveraPopupActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.ui.ActivityMonitor;
import app.ui.DeviceInfo;
import app.ui.LorveraBean;
import app.ui.PopupViewCache;
import app.ui.TrackingServer;
import standin.ServerStandIn;

/**
 * The in-app ad pop-ups, started as MainActivity starts them: each resume of the app's activity is
 * handed to ActivityMonitor. Web pages don't load under Robolectric, so the tests call the page
 * callbacks as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {
	private static final String AD_PAGE = "http://ad.hot-mob.com/hmapi/creative/A501.html";
	private static final String SURVEY_PAGE = "http://ad.hot-mob.com/hmapi/survey/S601.html";
	private static final String LINK = "http://travel-deals.example/lisbon";

	private ServerStandIn server;
	private Activity app;

	@Before
	public void startApp() {
		server = StandIn.start();
		// ActivityMonitor.instance and PopupViewCache.webView are static, so they are cleared
		// before the activity is built; otherwise a monitor and a web view from an earlier test
		// would carry over, and the first resume here would not create a new monitor or preload a
		// new page.
		ActivityMonitor.instance = null;
		PopupViewCache.webView = null;
		app = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** What MainActivity.onResume does. */
	private void resume(Activity activity) {
		// The monitor is created on the first resume only; later resumes report to the same
		// monitor, so what it remembers between resumes is kept.
		if (ActivityMonitor.instance == null) {
			ActivityMonitor.instance = new ActivityMonitor(activity);
		}
		ActivityMonitor.instance.onActivityResumed(activity);
	}

	/** The app comes to the foreground; the ad page is preloaded and finishes; the popup starts. */
	private Intent popupIntent() throws Exception {
		resume(app);
		// Waits until the cache holds a web view whose last loaded URL is the ad page; only then
		// is there a page whose finish can be signalled.
		StandIn.await(() -> PopupViewCache.webView != null && AD_PAGE.equals(shadowOf(PopupViewCache.webView).getLastLoadedUrl()));
		WebView page = PopupViewCache.webView;
		// Robolectric loads no page, so the finish the WebView would report is sent by hand; this
		// is what starts the popup on app.
		shadowOf(page).getWebViewClient().onPageFinished(page, AD_PAGE);
		return shadowOf(app).getNextStartedActivity();
	}

	private static int count(ServerStandIn server, String path) {
		// Counts the recorded requests whose path matches exactly, so repeated ad fetches can be
		// checked.
		return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
	}

	@Test
	public void theAdIsFetchedPreloadedAndShownOncePerForegroundAndItsCloseButtonClosesIt() throws Exception {
		Intent intent = popupIntent();

		// server.last gives the latest request to that path; its host and params are what the app
		// sent.
		standin.Request request = server.last("/hmapi/api/adx.do");
		assertEquals("ad.hot-mob.com", request.host);
		assertEquals("GARTAVAN_POPUP", request.params.get("k"));
		assertEquals(new DeviceInfo().getDeviceId(app), request.params.get("s"));
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), request.params.get("w"));
		assertEquals("android", request.params.get("sdk"));
		assertEquals(LorveraPopupActivity.class.getName(), intent.getComponent().getClassName());
		// The popup gets the parsed reply as a Serializable extra, and its htmlContent is the ad
		// page the cached view loaded.
		assertEquals(AD_PAGE, ((LorveraBean) intent.getSerializableExtra("lorvera_popup_lorvera_bean_key")).htmlContent);

		// a page inside the ad finishing, and the app resuming again, show no second popup
		WebView page = PopupViewCache.webView;
		shadowOf(page).getWebViewClient().onPageFinished(page, AD_PAGE);
		resume(app);
		assertNull(shadowOf(app).getNextStartedActivity());
		// There is still one ad request: neither the repeated finish nor the repeated resume
		// fetched again.
		assertEquals(1, count(server, "/hmapi/api/adx.do"));

		LorveraPopupActivity popup = Robolectric.buildActivity(LorveraPopupActivity.class, intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		// The popup reuses the preloaded WebView instance: its parent is the first child of the
		// popup's root.
		assertSame(root.getChildAt(0), page.getParent());
		ImageView close = (ImageView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		assertEquals(View.VISIBLE, close.getVisibility());

		close.performClick();
		// The close runs as an animation on the root, so the animation is driven to its end before
		// the finishing check.
		endAnimation(root);
		assertTrue(popup.isFinishing());
	}

	/** Runs the view's animation to its end, as drawing frames would. */
	private static void endAnimation(View view) {
		Animation animation = view.getAnimation();
		// The first call fixes the start time at 0; the second, at 1000 ms, is past the end of any
		// animation lasting 1 s or less, so its end is reached.
		animation.getTransformation(0, new Transformation());
		animation.getTransformation(1000, new Transformation());
	}

	@Test
	public void backInThePopupFirstGoesBackInTheAdThenClosesIt() throws Exception {
		LorveraPopupActivity popup = Robolectric.buildActivity(LorveraPopupActivity.class, popupIntent()).setup().get();
		WebView page = PopupViewCache.webView;
		shadowOf(page).pushEntryToHistory(AD_PAGE);
		// There are two history entries with the second one current, so the first Back has
		// somewhere to go.
		shadowOf(page).pushEntryToHistory(AD_PAGE + "#rooms");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		popup.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(AD_PAGE, page.getUrl());
		popup.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The page's grandparent is the root that carries the close animation.
		endAnimation((View) page.getParent().getParent());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aTappedLinkInTheAdOpensTheInAppBrowser() throws Exception {
		LorveraPopupActivity popup = Robolectric.buildActivity(LorveraPopupActivity.class, popupIntent()).setup().get();
		WebView page = PopupViewCache.webView;

		// An anchor hit-test result makes the load look like a tapped link, as a real tap would.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, LINK));

		// The popup's own view is sent to about:blank, and the link opens in the browser that is
		// started for a result.
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
		ShadowActivity.IntentForResult started = shadowOf(popup).getNextStartedActivityForResult();
		assertEquals(62511, started.requestCode);
		LorveraBrowserActivity browser = Robolectric.buildActivity(LorveraBrowserActivity.class, started.intent).setup().get();
		assertEquals(LINK, shadowOf(webView(browser)).getLastLoadedUrl());
	}

	private static WebView webView(LorveraBrowserActivity browser) {
		// The lookup uses the first int of a Random with this fixed seed; the same seed always
		// gives the same sequence, so this is the id the browser's WebView must carry.
		return (WebView) browser.findViewById(new Random(19890616L).nextInt());
	}

	@Test
	public void whenNoAdIsDueTheSurveyShowsAndItsAnswerClosesIt() throws Exception {
		popupIntent();
		// the user leaves the app (MainActivity.onStop) and comes back: the one showing is spent
		ActivityMonitor.instance.onActivityStopped(app);
		resume(app);
		Intent[] started = new Intent[1];
		// A lambda cannot assign a local variable, so the one-element array carries the started
		// intent out of the wait.
		StandIn.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

		// The second foreground fetched again and then asked for a survey with the same ad code.
		assertEquals(2, count(server, "/hmapi/api/adx.do"));
		assertEquals("GARTAVAN_POPUP", server.last("/hmapi/api/survey_req.do").params.get("k"));
		assertEquals(LorveraBrowserActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("S601", started[0].getStringExtra("lorvera_popup_dynamic_survey_id"));
		LorveraBrowserActivity browser = Robolectric.buildActivity(LorveraBrowserActivity.class, started[0]).setup().get();
		WebView survey = webView(browser);
		assertEquals(SURVEY_PAGE, shadowOf(survey).getLastLoadedUrl());
		// the survey's own resume fetches no ad, and Back never leaves a survey
		assertEquals(2, count(server, "/hmapi/api/adx.do"));
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(browser.isFinishing());

		shadowOf(survey).getWebViewClient().onPageFinished(survey, SURVEY_PAGE);
		// When the survey page finishes, the browser fills the page's first field named v by
		// script.
		assertEquals("document.getElementsByName('v')[0].value=\"2.2\";", shadowOf(survey).getLastEvaluatedJavascript());
		assertFalse(browser.isFinishing());
		// A finish on the survey reply path, carrying the answer, is what closes the browser.
		shadowOf(survey).getWebViewClient().onPageFinished(survey,
				"http://ad.hot-mob.com/hmapi/api/survey_res.do?survey_id=S601&k=GARTAVAN_POPUP&v=2.2&answer=3");
		assertTrue(browser.isFinishing());
		assertEquals(65874, shadowOf(browser).getResultCode());
	}

	/**
	 * Builds the browser straight from an intent carrying a URL, the landscape flag off and the ad
	 * code, with no popup before it.
	 */
	private LorveraBrowserActivity browser() {
		Intent intent = new Intent(app, LorveraBrowserActivity.class);
		intent.putExtra("lorvera_url_intent_key", LINK);
		intent.putExtra("lorvera_popup_landscape", false);
		intent.putExtra("lorvera_adcode_key", "GARTAVAN_POPUP");
		return Robolectric.buildActivity(LorveraBrowserActivity.class, intent).setup().get();
	}

	/** The footer's touch areas: back, next, share, close, in the order the browser adds them. */
	private static View footer(LorveraBrowserActivity browser, int which) {
		ViewGroup view = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		// which counts back from the last child of the first content view: 0 is the last child and
		// 3 the fourth from last; the tests use 0 for back, 1 for forward, 2 for share and 3 for
		// close.
		int last = view.getChildCount() - 1;
		return view.getChildAt(last - which);
	}

	@Test
	public void theBrowsersFooterGoesBackAndForwardAndCloses() {
		LorveraBrowserActivity browser = browser();
		WebView web = webView(browser);
		// the page loads, and the user follows a link in it (the history the WebView would keep)
		shadowOf(web).pushEntryToHistory(LINK);
		// The second entry is current, so back has one step to take and then forward has one.
		shadowOf(web).pushEntryToHistory("http://travel-deals.example/porto");

		footer(browser, 0).performClick();
		assertEquals(LINK, web.getUrl());
		footer(browser, 1).performClick();
		assertEquals("http://travel-deals.example/porto", web.getUrl());

		footer(browser, 3).performClick();
		assertTrue(browser.isFinishing());
		assertEquals(65874, shadowOf(browser).getResultCode());
	}

	@Test
	public void backInTheBrowserClosesItOnceItsHistoryIsUsedUp() {
		LorveraBrowserActivity browser = browser();
		WebView web = webView(browser);
		shadowOf(web).pushEntryToHistory("http://travel-deals.example/porto");
		shadowOf(web).pushEntryToHistory(LINK);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first Back moves to the earlier entry; Back finishes only once no history is left.
		assertFalse(browser.isFinishing());
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(browser.isFinishing());
		assertEquals(65874, shadowOf(browser).getResultCode());
	}

	@Test
	public void shareOffersThePageAndTheLocalTrackerServesTheShareEvent() throws Exception {
		LorveraBrowserActivity browser = browser();
		footer(browser, 2).performClick();

		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(webView(browser).getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
		ViewGroup content = (ViewGroup) browser.findViewById(android.R.id.content);
		// Share adds a second child to the content: a tracker WebView that loads a page from the
		// local tracking server, with the ad code as category and label.
		WebView tracker = (WebView) content.getChildAt(1);
		String url = shadowOf(tracker).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:12088/share.html?category=GARTAVAN_POPUP&action=sharing&label=GARTAVAN_POPUP", url);

		// the tracker's web view fetches its page from the local server, then finishes loading
		String page;
		// This is a real socket request: the tracking server listens on its local port inside the
		// test JVM.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("<title>GARTAVAN_POPUP / sharing / GARTAVAN_POPUP</title>"));
		shadowOf(tracker).getWebViewClient().onPageFinished(tracker, url);
		// Once the tracker page finishes, its view is taken off the content and the server holds
		// no pending events.
		assertEquals(1, content.getChildCount());
		assertFalse(TrackingServer.getInstance().isShowing);
		assertTrue(TrackingServer.getInstance().events.isEmpty());
	}
}
