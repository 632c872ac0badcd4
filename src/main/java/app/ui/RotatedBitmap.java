package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {

    int degrees;
    public Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap, int i) {
        this.bitmap = bitmap;
        degrees = i % 360;
    }

    public final Matrix getRotationMatrix() {
        Matrix activityBackStackEntry = new Matrix();
        if (bitmap != null && degrees != 0) {
            activityBackStackEntry.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            activityBackStackEntry.postRotate(degrees);
            activityBackStackEntry.postTranslate((bitmap != null && degrees / 90 % 2 != 0 ? bitmap.getHeight() : bitmap == null ? 0 : bitmap.getWidth()) / 2, (bitmap != null && degrees / 90 % 2 != 0 ? bitmap.getWidth() : bitmap == null ? 0 : bitmap.getHeight()) / 2);
        }
        return activityBackStackEntry;
    }
}
