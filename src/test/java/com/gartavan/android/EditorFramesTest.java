package com.gartavan.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ContentDrawable;

import app.ui.HighlightView;
import app.ui.TargetView;

/** The sticker frame's hit rules. */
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
}
