/*
 * Checks small helpers by calling them directly with known inputs: compact number formatting and
 * the timestamp pattern, whole-stream reading and copying, symlink detection, the colour and
 * geometry functions on BackStackRecord.Op, the styled height of GalleryIndicatorView, and
 * ViewPoster's accessibility delegate setter. Robolectric supplies the Context and resources that
 * the view checks need.
 */
package com.gartavan.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AccessibilityDelegateCompat;
import app.ui.BackStackRecord;
import app.ui.FileUtils;
import app.ui.FormatUtils;
import app.ui.GalleryIndicatorView;
import app.ui.StreamUtils;
import app.ui.ViewPoster;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

	@Test
	public void countsAreShortenedAndTheTimestampKeepsItsTwoSpaces() {
		// Values below 10000 stay as plain digits. 12345 becomes 12.35K with two decimals, and
		// trailing zeros are dropped, so -1500000 gives -1.5M and 2e9 gives 2B.
		assertEquals("0", FormatUtils.formatCompact(0));
		assertEquals("9999", FormatUtils.formatCompact(9999));
		assertEquals("12.35K", FormatUtils.formatCompact(12345));
		assertEquals("-1.5M", FormatUtils.formatCompact(-1500000));
		assertEquals("2B", FormatUtils.formatCompact(2e9));
		assertTrue(FormatUtils.currentTimestamp().matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void streamsAreReadWholeAndCopiedAndLinksAreTold() throws Exception {
		// Ten thousand bytes cycling through all 256 byte values, so a short read or a sign
		// mistake shows up as a mismatch.
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		assertArrayEquals(data, StreamUtils.toByteArray(new ByteArrayInputStream(data)));

		File dir = Files.createTempDirectory("lib").toFile();
		File file = new File(dir, "copy.bin");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// copy returns the number of bytes it wrote.
			assertEquals(10000, StreamUtils.copy(new ByteArrayInputStream(data), out));
		}
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));

		File link = new File(dir, "link.bin");
		Files.createSymbolicLink(link.toPath(), file.toPath());
		// The link counts as a symlink, and its target, a regular file, does not.
		assertTrue(FileUtils.isSymlink(link));
		assertFalse(FileUtils.isSymlink(file));
	}

	@Test
	public void colourAndGeometryHelpersGiveTheTextbookValues() {
		float[] hsl = new float[3];
		// (255, 0, 128) has a hue of about 329.9 degrees. Converting back must give the same
		// colour, and (0, 128, 255) must also survive the round trip.
		BackStackRecord.Op.rgbToHsl(255, 0, 128, hsl);
		assertEquals(329.9f, hsl[0], 0.1f);
		assertEquals(Color.rgb(255, 0, 128), BackStackRecord.Op.hslToRgb(hsl));
		BackStackRecord.Op.rgbToHsl(0, 128, 255, hsl);
		assertEquals(Color.rgb(0, 128, 255), BackStackRecord.Op.hslToRgb(hsl));

		// angleBetween(1, 0, 0, 0) is 90 and angleBetween(-1, 0, 0, 0) is 270, so angles are in
		// degrees over the full circle; the distance from (0, 0) to (3, 4) is 5.
		assertEquals(90, BackStackRecord.Op.angleBetween(1, 0, 0, 0), 1e-9);
		assertEquals(270, BackStackRecord.Op.angleBetween(-1, 0, 0, 0), 1e-9);
		assertEquals(5, BackStackRecord.Op.distance(new PointF(0, 0), new PointF(3, 4)), 1e-9);

		// The two diagonals of the unit square cross at (0.5, 0.5).
		PointF cross = BackStackRecord.Op.intersectionPoint(
				new PointF[] {new PointF(0, 0), new PointF(1, 1)},
				new PointF[] {new PointF(0, 1), new PointF(1, 0)});
		assertEquals(0.5f, cross.x, 1e-6f);
		assertEquals(0.5f, cross.y, 1e-6f);

		PointF[] square = {new PointF(1, 0), new PointF(0, 1), new PointF(-1, 0), new PointF(0, -1)};
		// Rotating in place by pi/2 moves (1, 0) to (0, 1).
		BackStackRecord.Op.rotatePoints(square, Math.PI / 2);
		assertEquals(0, square[0].x, 1e-6f);
		assertEquals(1, square[0].y, 1e-6f);
	}

	@Test
	public void theGalleryIndicatorBandTakesItsStyledHeight() {
		Context context = RuntimeEnvironment.getApplication();
		// The indicator style's android:minHeight, 8dp.
		int band = Math.round(8 * context.getResources().getDisplayMetrics().density);
		// With the view's default style, and with none (the drawable's own default style).
		GalleryIndicatorView[] views = {new GalleryIndicatorView(context), new GalleryIndicatorView(context, null, 0)};
		for (GalleryIndicatorView view : views) {
			// Both dimensions are UNSPECIFIED, so no parent limit applies and the height comes
			// from the view's own styling.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertEquals(band, view.getMeasuredHeight());
		}
	}

	@Test
	public void aViewsAccessibilityDelegateIsSetAndCleared() {
		View view = new View(RuntimeEnvironment.getApplication());
		// Passing null afterwards clears the delegate again.
		ViewPoster.setAccessibilityDelegate(view, new AccessibilityDelegateCompat());
		assertNotNull(view.getAccessibilityDelegate());
		ViewPoster.setAccessibilityDelegate(view, null);
		assertNull(view.getAccessibilityDelegate());
	}
}
