/*
 * Called on every animation frame with the view being animated.
 */
package app.ui;

import android.view.View;

/**
 * Hears each frame of a ViewAnimatorCompat animation, with the animated view.
 */
public interface AnimatorHost {
    void onAnimationUpdate(View view);
}
