/*
 * Opens the editor on a 90 x 90 white PNG with four tools and JPEG output to a file in the cache
 * folder. Tools are opened by clicking labelled buttons and idling the looper. Strokes are sent as
 * touches mapped from picture coordinates through the view's display matrix. Applying and then
 * pressing Done writes the output file. The tests decode that file and check its pixel colours and
 * brightness.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.FeatherActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.DrawingImageView;
import app.ui.ItemGallery;
import app.ui.OutputSize;
import app.ui.VignetteView;

/** The editor stand-in running the first commit's draw and vignette tools on a white picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class EditorToolsTest {

	/**
	 * The file the editor's result points to; applyAndSave reads the saved picture back from it.
	 */
	private File output;
	private FeatherActivity editor;

	@Before
	public void openEditor() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File input = new File(dir, "square.png");
		output = new File(dir, "edited.jpg");
		Bitmap white = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(input)) {
			white.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The builder names the output file and JPEG format that applyAndSave expects in the
		// result. The tools list is added separately as an extra.
		Intent intent = new AviaryIntent.Builder(RuntimeEnvironment.getApplication()).setData(Uri.fromFile(input))
				.withOutput(Uri.fromFile(output)).withOutputFormat(Bitmap.CompressFormat.JPEG).withOutputSize(OutputSize.Mp5)
				.withNoExitConfirmation(true).saveWithNoChanges(true).withPreviewSize(1024).build();
		intent.putExtra("tools-list", new String[]{"ENHANCE", "VIGNETTE", "DRAW", "BLUR"});
		editor = Robolectric.buildActivity(FeatherActivity.class, intent).setup().get();
	}

	/**
	 * Clicks every button with this label, then idles so that the opened tool's views exist before
	 * the test looks them up.
	 */
	private void click(String label) {
		for (View v : editor.toolsView.getTouchables()) {
			if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
				v.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void stroke(DrawingImageView view, float x1, float y1, float x2, float y2) {
		// Mapping picture points through the display matrix puts each touch on that picture pixel,
		// whatever scale the view fits the picture at.
		Matrix m = view.getDisplayMatrix();
		// The start point, the midpoint and the end point. For example, (10, 30) to (80, 30) gives
		// a midpoint of (45, 30).
		float[] p = {x1, y1, (x1 + x2) / 2, (y1 + y2) / 2, x2, y2};
		m.mapPoints(p);
		long t = SystemClock.uptimeMillis();
		// One down, two moves 10 ms apart, and an up at the end point, all sharing the same down
		// time.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, p[4], p[5], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, p[4], p[5], 0));
	}

	private Bitmap applyAndSave() throws Exception {
		// The tool's change is applied first, and Done then saves the result. The assertions check
		// the result code and that the result data is the output file.
		editor.navigationBar.applyButton.performClick();
		click("Done");
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(Uri.fromFile(output), shadowOf(editor).getResultIntent().getData());
		try (FileInputStream in = new FileInputStream(output)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static int brightness(int color) {
		// The mean of the red, green and blue channels, from 0 to 255; alpha is ignored.
		return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
	}

	@Test
	public void theToolsListShowsItsToolsAndOnlyHeldToolsOpen() {
		click("ENHANCE");
		// ENHANCE is in the list, but clicking it leaves no active tool, while DRAW becomes the
		// active item.
		assertEquals(null, editor.getActiveTool());
		click("DRAW");
		assertEquals("DRAW", editor.toolController.activeItem.title);
	}

	@Test
	public void drawStrokesInTheChosenColourAndSizeAndTheEraserWipesThem() throws Exception {
		click("DRAW");
		DrawingImageView view = (DrawingImageView) editor.findViewById(R.id.image);
		ItemGallery colours = (ItemGallery) editor.findViewById(R.id.aviary_gallery2);
		ItemGallery sizes = (ItemGallery) editor.findViewById(R.id.aviary_gallery);
		colours.getChildAt(3).performClick(); // blue
		sizes.getChildAt(0).performClick(); // 5: a stroke 10 wide
		stroke(view, 10, 30, 80, 30);
		colours.getChildAt(0).performClick(); // the eraser
		// This vertical stroke at x = 45 crosses the blue line at (45, 30).
		stroke(view, 45, 10, 45, 80);

		Bitmap saved = applyAndSave();
		// (20, 30) lies on the blue stroke. (20, 40) is 10 below its centre, outside a half-width
		// of 5, so it stays white. (45, 30) is erased back to white, and (70, 30) is still dark.
		int ink = saved.getPixel(20, 30);
		assertTrue(Color.blue(ink) > 200 && Color.red(ink) < 60);
		assertTrue(brightness(saved.getPixel(20, 40)) > 230);
		assertTrue(brightness(saved.getPixel(45, 30)) > 230);
		assertTrue(brightness(saved.getPixel(70, 30)) < 150);
	}

	@Test
	public void theVignetteSliderDarkensTheCornersInProportionAndApplying() throws Exception {
		click("VIGNETTE");
		SeekBar slider = (SeekBar) editor.findViewById(R.id.aviary_seekbar);
		VignetteView view = (VignetteView) editor.findViewById(R.id.aviary_image);
		// The slider starts at 50. Five presses to the right reach 75, so each press steps 5, and
		// five more reach 100.
		assertEquals(50, slider.getProgress());
		for (int i = 0; i < 5; i++) {
			slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		assertEquals(75, slider.getProgress());
		// The corner alpha at 75 is expected to be about half the alpha at 100, within 15. That is
		// what an alpha linear in the distance above 50 gives.
		int half = Color.alpha(view.overlayBitmap.getPixel(0, 0));
		for (int i = 0; i < 5; i++) {
			slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		int full = Color.alpha(view.overlayBitmap.getPixel(0, 0));
		assertTrue(full > 200);
		assertEquals(full / 2f, half, 15);
		// (15, 15) lies inside the vignette's clear middle, so its overlay alpha is 0.
		assertEquals(0, Color.alpha(view.overlayBitmap.getPixel(15, 15)));

		Bitmap saved = applyAndSave();
		// In the saved file, the corner (1, 1) is dark while the centre (45, 45) stays nearly
		// white.
		assertTrue(brightness(saved.getPixel(1, 1)) < 60);
		assertTrue(brightness(saved.getPixel(45, 45)) > 240);
	}
}
