package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Stand-in for Google Mobile Ads' main-thread helpers: a main-thread handler and dp to pixels.
 */
final class UiThreadHelper {
    static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThreadHelper() {
    }

    static int dpToPixels(DisplayMetrics metrics, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
