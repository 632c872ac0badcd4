package app.ui;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo editor SDK's bitmap helpers, which can't be had here: scaling a bitmap
 * to a size, and mutable copies in another pixel format.
 */
public final class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap copyMutable(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.copy(config, true);
    }

    public static Bitmap scale(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.copy(config, true);
    }
}
