/*
 * Opens the editor on a 90 x 90 white PNG with only the blemish and stickers tools. A tool is
 * opened by clicking its button, and its hint is found as a direct child of the window's decor
 * view. Each hint is checked by drawing it into a bitmap and reading single pixels. Time moves
 * only when the test idles the main looper or runs its tasks one by one, so every fade and
 * dismissal is driven explicitly. A touch that dismisses a hint is seen as the hint having no
 * parent.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.FeatherActivity;
import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.BlemishHintOverlay;
import app.ui.StickerOverlay;

/** The blemish and stickers hints that the editor shows when those tools are opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class EditorHintsTest {

	/**
	 * These are the ARGB values the assertions expect at the hand and icon pixels. They must match
	 * what the overlays paint.
	 */
	private static final int TAP_HAND = 0xffff8800;
	private static final int ZOOM_HAND = 0xff00cc66;
	private static final int STICKERS_ICON = 0xffcc33cc;

	/**
	 * Built fresh for each test by openEditor.
	 */
	private FeatherActivity editor;

	@Before
	public void openEditor() throws Exception {
		File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
		Bitmap white = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(input)) {
			white.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new AviaryIntent.Builder(RuntimeEnvironment.getApplication()).setData(Uri.fromFile(input)).build();
		// The tools list limits the editor to these two tools. Its buttons are found by matching
		// their labels.
		intent.putExtra("tools-list", new String[]{"BLEMISH", "STICKERS"});
		editor = Robolectric.buildActivity(FeatherActivity.class, intent).setup().get();
	}

	/**
	 * Clicks every button whose text equals the tool name, then idles the looper so that posted
	 * work can attach the overlay. It returns null if no view of that type was added.
	 */
	private <T extends View> T open(String tool, Class<T> type) {
		for (View v : editor.toolsView.getTouchables()) {
			if (v instanceof Button && tool.contentEquals(((Button) v).getText())) {
				v.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return find(type);
	}

	/**
	 * Looks only at the decor view's direct children and returns the first one of the requested
	 * type, or null.
	 */
	private <T extends View> T find(Class<T> type) {
		ViewGroup window = (ViewGroup) editor.getWindow().getDecorView();
		for (int i = 0; i < window.getChildCount(); i++) {
			if (type.isInstance(window.getChildAt(i))) {
				return type.cast(window.getChildAt(i));
			}
		}
		return null;
	}

	/**
	 * Draws at the overlay's laid-out size. An overlay that has not been laid out has size zero,
	 * and createBitmap would then throw.
	 */
	private static Bitmap shot(View overlay) {
		Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void touch(View view, int action, float x, float y) {
		// The down time and the event time are the same; the event has one pointer at (x, y) and
		// no meta state.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void theBlemishHintAdvancesToTheTapAndZoomHandsAndATouchDismissesIt() {
		BlemishHintOverlay hint = open("BLEMISH", BlemishHintOverlay.class);
		assertNotNull(hint);
		View picture = editor.findViewById(R.id.aviary_editor_content);
		Rect target = new Rect();
		picture.getGlobalVisibleRect(target);
		// The tap hand is expected one third of the way into the picture plus 20 pixels on each
		// axis.
		int tapX = target.left + target.width() / 3 + 20;
		int tapY = target.top + target.height() / 3 + 20;

		// the fades have run: each end moved the hint on, from the tap hand to the zoom hand
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap shown = shot(hint);
		assertEquals(TAP_HAND, shown.getPixel(tapX, tapY));
		// This is a 48 x 48 square around the picture's centre. The zoom hand is sampled 20 pixels
		// right of the square's centre and 20 pixels above its top.
		Rect spot = new Rect(target.centerX() - 24, target.centerY() - 24, target.centerX() + 24, target.centerY() + 24);
		assertEquals(ZOOM_HAND, shown.getPixel(spot.centerX() + 20, spot.top - 20));

		// The point (5, 5) is in the corner, away from both hands, so the dismissal cannot come
		// from touching a hand.
		touch(hint, MotionEvent.ACTION_DOWN, 5, 5);
		assertNull(hint.getParent());
	}

	@Test
	public void aTouchWhileTheBlemishHintFadesInDismissesItBeforeItsHandsShow() {
		for (View v : editor.toolsView.getTouchables()) {
			if (v instanceof Button && "BLEMISH".contentEquals(((Button) v).getText())) {
				v.performClick();
			}
		}
		// the hint is on the window, its fades not yet begun, when the user touches it
		BlemishHintOverlay hint = null;
		// Runs queued tasks one at a time, at most 10, and stops as soon as the overlay is
		// attached, before its fades have run. If the overlay never appears, hint stays null and
		// the touch below throws.
		for (int i = 0; hint == null && i < 10; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			hint = find(BlemishHintOverlay.class);
		}
		touch(hint, MotionEvent.ACTION_DOWN, 5, 5);
		assertNull(hint.getParent());

		// the fades run on after the touch: they find no hands to fade and the editor stays open
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(hint.getParent());
		// The editor is not finishing, which shows that the late fades neither closed it nor
		// failed.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void theStickersHintPointsAtThePackLetsItsTapThroughAndATapElsewhereDismissesIt() {
		StickerOverlay hint = open("STICKERS", StickerOverlay.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Rect pack = new Rect();
		hint.anchorView.getGlobalVisibleRect(pack);
		// Samples 16 pixels right of the pack's centre and 26 above its top: a gap of 10 plus 16
		// into the icon.
		assertEquals(STICKERS_ICON, shot(hint).getPixel(pack.centerX() + 16, pack.top - 10 - 16));

		long t = SystemClock.uptimeMillis();
		// A false return means the overlay did not consume the down over the pack, so the tap
		// reaches the pack. The tracker tag and the still-attached overlay then confirm that the
		// tap was recorded without dismissing the hint.
		assertFalse(hint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pack.centerX(), pack.centerY(), 0)));
		assertTrue(AviaryTracker.getInstance(editor).mInstance.tags.contains("stickers: tutorial_pack_selected"));
		assertNotNull(hint.getParent());

		touch(hint, MotionEvent.ACTION_DOWN, 5, 5);
		assertNull(hint.getParent());
	}
}
