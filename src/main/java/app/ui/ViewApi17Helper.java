/*
 * Pass-throughs for start padding, which follows the layout direction, and for the over-scroll
 * mode.
 */
package app.ui;

import android.view.View;

/**
 * View calls that ViewPoster makes from API 17.
 */
final class ViewApi17Helper {
    private ViewApi17Helper() {
    }

    static int getPaddingStart(View view) {
        return view.getPaddingStart();
    }

    static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }
}
