package app.ui;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo editor SDK's bitmap helpers, which can't be had here: scaling a bitmap
 * to a size.
 */
public final class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
