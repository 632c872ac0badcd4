/*
 * Checks two editor frames under Robolectric: the hit test of HighlightView around a fixed-size
 * sticker, and the setup of CropHighlightView, which moves a crop rectangle back inside the
 * picture and works out its display rectangle. Each frame is built on a fresh view and given a
 * matrix and a rectangle before it is queried. In the rotation case, updateDisplayRect must run
 * after the rotation field changes, so that the hit test sees the turned rectangle.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ContentDrawable;
import app.ui.CropHighlightView;
import app.ui.CropImageView;
import app.ui.DoubleRect;
import app.ui.HighlightView;
import app.ui.TargetView;

/** The sticker frame's hit rules and the crop frame's clamping. */
@RunWith(RobolectricTestRunner.class)
public class EditorFramesTest {

	/** A sticker: 100 x 40 content. */
	static class Sticker extends ContentDrawable {
		/**
		 * The size is fixed, so the frame's layout depends on no bitmap. Drawing, alpha and filter
		 * do nothing because only the geometry is tested.
		 */
		@Override
		public float getCurrentWidth() {
			return 100;
		}

		@Override
		public float getCurrentHeight() {
			return 40;
		}

		@Override
		public void draw(Canvas canvas) {
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter filter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

	@Test
	public void aStickerFrameIsMovedFromInsideItsPaddedRectOnlyWhenMovingIsOnAndFollowsItsRotation() {
		TargetView target = new TargetView(RuntimeEnvironment.getApplication());
		// without a style the frame does not move: a touch inside it stays idle
		HighlightView still = new HighlightView(target, 0, new Sticker());
		// An identity matrix and a content rectangle spanning 100..300 by 100..140 put the frame's
		// centre at (200, 120).
		still.setBaseTransform(new Matrix(), new RectF(100, 100, 300, 140));
		// Going by how the assertions pair them, 1 is the value for a touch that does nothing and
		// 64 is the value for a move.
		assertEquals(1, still.getHitMode(200, 120));

		// a style that sets none of the frame's attributes: moving on, padding 10
		HighlightView frame = new HighlightView(target, android.R.style.TextAppearance, new Sticker());
		frame.setBaseTransform(new Matrix(), new RectF(100, 100, 300, 140));
		assertEquals(64, frame.getHitMode(200, 120));
		// y = 95 is 5 above the top edge at 100 but still within the padding of 10, so it still
		// moves the frame. y = 70 and y = 40 lie outside.
		assertEquals(64, frame.getHitMode(200, 95));
		assertEquals(1, frame.getHitMode(200, 70));
		assertEquals(1, frame.getHitMode(200, 40));

		// A 90-degree turn about (200, 120) changes the 200 x 40 rectangle to x 180..220 and y
		// 20..220. (200, 40) is then inside it, and (300, 120), which was on the right edge, is
		// now far outside.
		frame.rotation = 90;
		frame.updateDisplayRect();
		assertEquals(64, frame.getHitMode(200, 40));
		assertEquals(1, frame.getHitMode(300, 120));
	}

	@Test
	public void aCropFrameWithoutAStyleIsMovedBackIntoThePictureAndTrimmedToTheView() {
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
		// The 200 x 200 layout gives the view bounds that the crop's display rectangle is trimmed
		// to.
		view.layout(0, 0, 200, 200);
		CropHighlightView frame = new CropHighlightView(view, 0);
		DoubleRect crop = new DoubleRect(150, 150, 260, 260);
		// The crop runs 150..260 and is 110 wide, so it overhangs the 200-wide picture by 60.
		// Setup shifts it by 60 to 90..200 and keeps its size, and it writes the result back into
		// crop.
		frame.setup(new Matrix(), new DoubleRect(0, 0, 200, 200), crop, false);
		assertEquals(new Rect(90, 90, 200, 200), frame.displayRect);
		assertEquals(new DoubleRect(90, 90, 200, 200), crop);

		Matrix zoom = new Matrix();
		zoom.setScale(2, 2);
		DoubleRect wide = new DoubleRect(0, 0, 150, 50);
		// Under the 2x scale, the 150 x 50 rectangle maps to 300 x 100. Fitting it into the
		// 200-wide view keeps its 3:1 shape: 200 / 3 = 66.7, stored as 67.
		frame.setup(zoom, new DoubleRect(0, 0, 200, 200), wide, true);
		assertEquals(new Rect(0, 0, 200, 67), frame.displayRect);
	}
}
