/*
 * Pairs a bitmap with a rotation in degrees. It builds a matrix that rotates the bitmap about its
 * centre and then shifts the result so it starts at the origin.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {

    int degrees;
    public Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap, int degrees) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 is stored as 90.
        this.degrees = degrees % 360;
    }

    public final Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && degrees != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(degrees);
            // For 90 or 270 degrees, width and height swap. A 200×100 bitmap is moved by
            // (-100,-50), rotated, then shifted by (50,100).
            matrix.postTranslate((bitmap != null && degrees / 90 % 2 != 0 ? bitmap.getHeight() : bitmap == null ? 0 : bitmap.getWidth()) / 2, (bitmap != null && degrees / 90 % 2 != 0 ? bitmap.getWidth() : bitmap == null ? 0 : bitmap.getHeight()) / 2);
        }
        return matrix;
    }
}
