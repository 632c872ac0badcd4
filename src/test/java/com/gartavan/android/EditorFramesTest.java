package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import java.time.Duration;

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

/** The sticker frame's hit rules and the crop frame's clamping and edge animation. */
@RunWith(RobolectricTestRunner.class)
public class EditorFramesTest {

	/** A sticker: 100 x 40 content. */
	static class Sticker extends ContentDrawable {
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
	public void aStickerFrameIsHitInsideItsGrownRectAndFollowsItsRotation() {
		HighlightView frame = new HighlightView(new TargetView(RuntimeEnvironment.getApplication()), 0, new Sticker());
		frame.setBaseTransform(new Matrix(), new RectF(100, 100, 300, 140));
		assertEquals(64, frame.getHitMode(200, 120));
		assertEquals(64, frame.getHitMode(200, 70));
		assertEquals(1, frame.getHitMode(200, 40));

		frame.rotation = 90;
		frame.updateDisplayRect();
		assertEquals(64, frame.getHitMode(200, 40));
		assertEquals(1, frame.getHitMode(300, 120));
	}

	private static CropImageView laidOut(int width, int height) {
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, width, height);
		return view;
	}

	@Test
	public void aCropFrameIsMovedBackIntoThePictureAndTrimmedToTheView() {
		CropImageView view = laidOut(200, 200);
		CropHighlightView frame = new CropHighlightView(view, 0);
		DoubleRect crop = new DoubleRect(150, 150, 260, 260);
		frame.setup(new Matrix(), new DoubleRect(0, 0, 200, 200), crop, false);
		assertEquals(new Rect(90, 90, 200, 200), frame.displayRect);
		assertEquals(new DoubleRect(90, 90, 200, 200), crop);

		Matrix zoom = new Matrix();
		zoom.setScale(2, 2);
		DoubleRect wide = new DoubleRect(0, 0, 150, 50);
		frame.setup(zoom, new DoubleRect(0, 0, 200, 200), wide, true);
		assertEquals(new Rect(0, 0, 200, 67), frame.displayRect);
	}

	@Test
	public void aCropFrameAnimatesItsEdgesToTheNewCropAndThenTakesItsAspectLock() {
		CropImageView view = laidOut(200, 200);
		CropHighlightView frame = new CropHighlightView(view, 0);
		frame.setup(new Matrix(), new DoubleRect(0, 0, 200, 200), new DoubleRect(0, 0, 100, 100), false);
		frame.startAnimation(view, new Matrix(), new DoubleRect(0, 0, 200, 200), new DoubleRect(50, 60, 150, 120), true);
		assertTrue(frame.isAnimating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(frame.isAnimating());
		assertEquals(new Rect(50, 60, 150, 120), frame.displayRect);
	}
}
