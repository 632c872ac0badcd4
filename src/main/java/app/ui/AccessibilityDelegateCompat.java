/*
 * Keeps one platform accessibility delegate, created with the object, and returns it untyped from
 * getBridge.
 */
package app.ui;

import android.view.View;

/**
 * An accessibility delegate that ViewPoster hands to a view through its platform bridge.
 */
public class AccessibilityDelegateCompat {
    private final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate();

    Object getBridge() {
        return this.bridge;
    }
}
