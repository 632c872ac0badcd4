/*
 * Thin wrappers over view.animate(), which returns the view's single ViewPropertyAnimator.
 * Settings made by separate calls therefore build up on that one animator until it runs.
 */
package app.ui;

import android.view.View;
import android.view.animation.Interpolator;

class ViewAnimatorUtils {
    public static void setDuration(View view, long duration) {
        view.animate().setDuration(duration);
    }

    public static void setAlpha(View view, float alpha) {
        view.animate().alpha(alpha);
    }

    public static void setTranslationX(View view, float value) {
        view.animate().translationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.animate().translationY(value);
    }

    public static void setInterpolator(View view, Interpolator value) {
        view.animate().setInterpolator(value);
    }

    public static void setScaleY(View view, float value) {
        view.animate().scaleY(value);
    }

    public static void cancel(View view) {
        view.animate().cancel();
    }

    public static void start(View view) {
        // Starts the pending property animations now instead of waiting for the next frame.
        view.animate().start();
    }

    public static void setListener(View view, ViewAnimatorListener listener) {
        // A non-null listener is bridged to the framework Animator interface with this view
        // attached; null clears the animator's listener.
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerBridge(listener, view));
        } else {
            view.animate().setListener(null);
        }
    }
}
