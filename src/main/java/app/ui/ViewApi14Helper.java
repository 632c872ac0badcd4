/*
 * Pass-throughs for accessibility actions and accessibility delegates.
 */
package app.ui;

import android.view.View;

/**
 * View calls that ViewPoster makes from API 14.
 */
final class ViewApi14Helper {
    private ViewApi14Helper() {
    }

    static boolean performAccessibilityAction(View v, int action) {
        // No argument bundle is sent with the action.
        return v.performAccessibilityAction(action, null);
    }

    static void setAccessibilityDelegate(View v, Object delegate) {
        // Anything other than a View.AccessibilityDelegate or null throws ClassCastException here.
        v.setAccessibilityDelegate((View.AccessibilityDelegate) delegate);
    }
}
