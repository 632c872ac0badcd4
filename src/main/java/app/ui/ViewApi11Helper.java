/*
 * Static pass-throughs to View and ValueAnimator methods. Each one is a single call with no checks
 * and no state.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

/**
 * View calls that ViewPoster makes from API 11.
 */
final class ViewApi11Helper {
    private ViewApi11Helper() {
    }

    static long getRetryDelay() {
        // Returns ValueAnimator's frame delay, in milliseconds.
        return ValueAnimator.getFrameDelay();
    }

    static void setLayerType(View v, int layerType, Paint paint) {
        v.setLayerType(layerType, paint);
    }

    static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        // Returns the chosen size with MEASURED_STATE_TOO_SMALL set when the spec's size is
        // smaller than the wanted one. The bits in childMeasuredState are carried over.
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    static int getMeasuredState(View view) {
        // Combines the width state bits with the height state bits, shifted down, into one int.
        return view.getMeasuredState();
    }

    static float getElevation(View view) {
        return view.getElevation();
    }

    static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    static void cancelPendingInputEvents(View view) {
        view.cancelPendingInputEvents();
    }
}
