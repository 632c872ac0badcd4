/*
 * Checks the pieces the pop-up's behaviour rests on, without running the pop-up. LorveraBeanParser
 * turns an ad reply into a LorveraBean. The web view clients decide which URLs load in place and
 * which open elsewhere or ask first. TrackingServer answers raw HTTP on its local port. Each test
 * builds its own activity and web view, and the server test talks to the server over a real
 * socket.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import app.ui.BaseWebViewClient;
import app.ui.LorveraBean;
import app.ui.LorveraBeanParser;
import app.ui.PopupWebViewClient;
import app.ui.TrackingServer;

/** The rules that the ad pop-up's jobs rest on: the ad reply, the links, the local tracker. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

	private static LorveraBean parse(String xml) {
		return LorveraBeanParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void theAdReplyGivesEachTagAndABlankMessageDropsTheDialogTexts() {
		// The html value is in CDATA, so its & stays as raw text; there is no click tag, so
		// clickUrl stays null.
		LorveraBean bean = parse("<ad><id>7</id><img>http://img.example/a.png</img><url>http://shop.example/</url>"
				+ "<html><![CDATA[http://ad.example/p?a=1&b=2]]></html><content>Call us?</content>"
				+ "<cancel>Later</cancel><confirm>Call</confirm></ad>");
		assertEquals("7", bean.bannerId);
		assertEquals("http://img.example/a.png", bean.imageUrl);
		assertEquals("http://shop.example/", bean.url);
		assertEquals("http://ad.example/p?a=1&b=2", bean.htmlContent);
		assertNull(bean.clickUrl);
		assertEquals("Call us?", bean.content);
		assertEquals("Later", bean.cancelText);
		assertEquals("Call", bean.confirmText);
		// Markup inside content is dropped and its text pieces are joined into one string.
		assertEquals("Call us now?", parse("<ad><content>Call <b>us</b> now?</content></ad>").content);

		// A message of only a space counts as blank: content becomes empty and the confirm text is
		// dropped.
		LorveraBean quiet = parse("<ad><content>Call us?</content><confirm>Call</confirm><message> </message></ad>");
		assertEquals("", quiet.content);
		assertNull(quiet.confirmText);
	}

	@Test
	public void aBrokenReplyGivesAnEmptyAdAndNoReplyGivesNone() {
		// A null stream gives no bean at all, while malformed XML still gives a bean with its
		// fields unset.
		assertNull(LorveraBeanParser.parse(null));
		assertNull(parse("<ad><id>7</ad>").bannerId);
		// A reply with a DOCTYPE that declares an entity leaves the id unset, just as a broken
		// reply does.
		assertNull(parse("<!DOCTYPE ad [<!ENTITY x \"7\">]><ad><id>&x;</id></ad>").bannerId);
	}

	@Test
	public void webLinksStayInTheBrowserAndExternalAndVideoLinksOpenOutside() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseWebViewClient client = new BaseWebViewClient(activity, null);
		WebView view = new WebView(activity);

		// false keeps the load in the WebView; true means the client dealt with the URL itself.
		assertFalse(client.shouldOverrideUrlLoading(view, "https://travel.example/lisbon"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://external://http://shop.example/deal"));
		// The external prefix is stripped, and the rest is started as the intent's data.
		assertEquals("http://shop.example/deal", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "http://travel.example/clip.mp4"));
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://travel.example/clip.mp4", video.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "http://internal://close"));
		// The internal close link is consumed without starting any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void phoneAndSmsLinksAskFirstWithTheAdsTextsOrTheDefaults() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView view = new WebView(activity);

		assertTrue(new BaseWebViewClient(activity, null).shouldOverrideUrlLoading(view, "tel://21345678"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm to open Dial Box?", shadowOf(dialog).getMessage());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The dial starts from the dialog's positive button; the looper is idled so that the
		// click's work runs before the check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:21345678", shadowOf(activity).getNextStartedActivity().getDataString());

		LorveraBean bean = parse("<ad><html>http://ad.example/p</html><content>Text the hotel?</content>"
				+ "<cancel>Later</cancel><confirm>Send</confirm></ad>");
		// Through PopupWebViewClient with a bean, the ad's content and confirm texts replace the
		// defaults.
		assertTrue(new PopupWebViewClient(activity, PopupWebViewClient.ContentType.TYPE_HTML, bean)
				.shouldOverrideUrlLoading(view, "sms:21345678"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Text the hotel?", shadowOf(dialog).getMessage());
		assertEquals("Send", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void thePopupKeepsItsOwnPagesAndTheAdServersLinksInPlace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView view = new WebView(activity);
		LorveraBean bean = parse("<ad><html>http://ad.example/p</html></ad>");
		PopupWebViewClient client = new PopupWebViewClient(activity, PopupWebViewClient.ContentType.TYPE_HTML, bean);

		// A link to the ad's own page with a fragment stays in place.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://ad.example/p#more"));
		// The anchor hit result makes the next two loads look like taps; the ad server's API link
		// still stays in place, while another host is handled by the client.
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "x"));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://ad.hot-mob.com/hmapi/api/adx.do?k=1"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://shop.example/deal"));
	}

	@Test
	public void theTrackersServerAnswersRequestsSentTogetherAndRefusesAnUnknownMethod() throws Exception {
		// Called for its side effect: the server has to be listening before the socket connects.
		TrackingServer.getInstance();
		try (Socket socket = new Socket("127.0.0.1", 12088)) {
			OutputStream out = socket.getOutputStream();
			// Two requests go out in one write: the server must split them and answer each one, in
			// order, on the same connection.
			out.write(("GET /share.html?category=A&action=sharing&label=B HTTP/1.1\r\n\r\n"
					+ "GET /share.html?category=C&action=sharing&label=D HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			// One reader serves both replies, because a BufferedReader reads ahead and a second
			// reader would miss the bytes the first had buffered.
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			assertTrue(reply(in).contains("<title>A / sharing / B</title>"));
			assertTrue(reply(in).contains("<title>C / sharing / D</title>"));
		}
		try (Socket socket = new Socket("127.0.0.1", 12088)) {
			socket.getOutputStream().write("BREW /share.html HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			assertEquals("HTTP/1.1 400 Bad Request | BAD REQUEST: Syntax error.", reply(in));
		}
	}

	/** One reply: its status line and its body. */
	private static String reply(BufferedReader in) throws Exception {
		String status = in.readLine();
		int length = 0;
		// Headers run up to the blank line, and only Content-Length is used: its value comes after
		// the 15 characters of the name and colon. With no such header the body is empty.
		for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
			if (line.startsWith("Content-Length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		char[] body = new char[length];
		int read = 0;
		// read may return fewer chars than asked for, so it loops until the whole body is in.
		while (read < length) {
			read += in.read(body, read, length - read);
		}
		return status + " | " + new String(body);
	}
}
