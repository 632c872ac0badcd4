/*
 * Checks the geometry helpers: parcel round trips for CircleF, LineF and DoubleRect; where a LineF
 * crosses a rectangle; how DoubleRect normalizes, insets and tests containment; and the box that a
 * RotatedBitmap's matrix produces. Each test builds its shapes directly and compares values or
 * strings.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.CircleF;
import app.ui.DoubleRect;
import app.ui.LineF;
import app.ui.RotatedBitmap;

/** The editor's geometry helpers, as the tools use them. */
@RunWith(RobolectricTestRunner.class)
public class EditorShapesTest {

	/**
	 * Writes the shape, rewinds the parcel to 0 so the creator reads from the start, then recycles
	 * it. Without the rewind, the read would begin after the written data.
	 */
	private static <T extends Parcelable> T roundTrip(T shape, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		shape.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T back = creator.createFromParcel(parcel);
		parcel.recycle();
		return back;
	}

	@Test
	public void shapesComeBackFromAParcelWithEveryValueInItsPlace() {
		CircleF circle = new CircleF();
		circle.centerX = 1;
		circle.centerY = 2;
		circle.radius = 3;
		assertEquals(circle, roundTrip(circle, CircleF.CREATOR));

		LineF line = new LineF();
		line.start.set(1, 2);
		line.end.set(3, 4);
		assertEquals(line, roundTrip(line, LineF.CREATOR));

		DoubleRect rect = new DoubleRect(1, 2, 3, 4);
		DoubleRect back = roundTrip(rect, DoubleRect.CREATOR);
		// Compared through toString, which shows the four values as doubles.
		assertEquals("RectD(1.0, 2.0, 3.0, 4.0)", back.toString());
	}

	@Test
	public void aLineMeetsARectOnItsEdges() {
		LineF line = new LineF();
		line.start.set(-5, 5);
		line.end.set(15, 5);
		// The line y = 5 runs from x = -5 to 15 across the 0..10 square. The hits come back with
		// the right edge (10, 5) first and the left edge (0, 5) second.
		PointF[] hits = line.intersectRect(new RectF(0, 0, 10, 10));
		assertEquals(2, hits.length);
		assertEquals(new PointF(10, 5), hits[0]);
		assertEquals(new PointF(0, 5), hits[1]);

		line.end.set(5, 5);
		// With the end moved inside to (5, 5), only the left edge is crossed, giving one hit.
		assertEquals(1, line.intersectRect(new RectF(0, 0, 10, 10)).length);
		line.start.set(-5, 20);
		line.end.set(15, 20);
		// At y = 20 the line misses the square, which yields null rather than an empty array.
		assertNull(line.intersectRect(new RectF(0, 0, 10, 10)));
	}

	@Test
	public void aRectNormalizesInsetsAndContainsTouchingEdges() {
		DoubleRect rect = new DoubleRect(10, 8, 0, 2);
		// Before normalizing, left is 10 and right is 0, so even a rectangle lying between them is
		// not contained.
		assertFalse(rect.contains(new DoubleRect(4, 4, 5, 5)));
		rect.normalize();
		assertEquals(new DoubleRect(0, 2, 10, 8), rect);
		assertTrue(rect.contains(new DoubleRect(0, 2, 10, 8)));
		// Insetting by 2 and 1 turns 0..10 into 2..8 and 2..8 into 3..7. The old bounds then no
		// longer fit inside.
		rect.inset(2, 1);
		assertEquals(new DoubleRect(2, 3, 8, 7), rect);
		assertFalse(rect.contains(new DoubleRect(0, 2, 10, 8)));
	}

	@Test
	public void aRotatedBitmapTurnsIntoItsRotatedBox() {
		// 450 degrees is a quarter turn past a full turn. The 200 x 100 box maps to 100 x 200 at
		// the origin, so the matrix also moves the result back into positive coordinates.
		RotatedBitmap rotated = new RotatedBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 450);
		RectF box = new RectF(0, 0, 200, 100);
		rotated.getRotationMatrix().mapRect(box);
		assertEquals(new RectF(0, 0, 100, 200), box);
	}
}
