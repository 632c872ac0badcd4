/*
 * A single pass-through that returns the view's important-for-accessibility mode.
 */
package app.ui;

import android.view.View;

/**
 * View calls that ViewPoster makes from API 9.
 */
final class ViewApi9Helper {
    private ViewApi9Helper() {
    }

    static int getImportantForAccessibility(View v) {
        return v.getImportantForAccessibility();
    }
}
