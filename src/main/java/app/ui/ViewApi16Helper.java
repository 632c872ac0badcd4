/*
 * Pass-throughs for animation-frame posting, layout state, accessibility and system UI visibility.
 */
package app.ui;

import android.view.View;

/**
 * View calls that ViewPoster makes from API 16.
 */
final class ViewApi16Helper {
    private ViewApi16Helper() {
    }

    static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }

    static void invalidateView(View view) {
        // Schedules the invalidation for the next animation frame; it can be called off the UI
        // thread.
        view.postInvalidateOnAnimation();
    }

    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    static void postOnAnimationDelayed(View view, Runnable runnable, long delayMillis) {
        // The runnable runs on the first animation frame after the delay has passed.
        view.postOnAnimationDelayed(runnable, delayMillis);
    }

    static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    static int getWindowSystemUiVisibility(View view) {
        return view.getWindowSystemUiVisibility();
    }

    static void requestApplyInsets(View view) {
        // Asks for a new fitSystemWindows pass, which is the older way to have insets dispatched
        // again.
        view.requestFitSystemWindows();
    }
}
