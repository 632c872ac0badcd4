/*
 * Puts a per-frame update listener on a view's property animator, or removes it; each frame is
 * passed on to an AnimatorHost together with the view.
 */
package app.ui;

import android.view.View;

/**
 * ViewPropertyAnimator calls that ViewAnimatorCompat makes from API 19.
 */
final class Api19Helper {
    private Api19Helper() {
    }

    static void setUpdateListener(final View view, final AnimatorHost listener) {
        // A null listener clears any listener set earlier.
        if (listener == null) {
            view.animate().setUpdateListener(null);
        } else {
            view.animate().setUpdateListener(animation -> listener.onAnimationUpdate(view));
        }
    }
}
