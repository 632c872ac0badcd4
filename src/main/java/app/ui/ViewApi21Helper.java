/*
 * Pass-throughs for window insets and vertical scale.
 */
package app.ui;

import android.view.View;

/**
 * View calls that ViewPoster makes from API 21.
 */
final class ViewApi21Helper {
    private ViewApi21Helper() {
    }

    static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        // WindowInsetsListener already extends the platform listener, so it is passed on without
        // wrapping.
        view.setOnApplyWindowInsetsListener(listener);
    }
}
