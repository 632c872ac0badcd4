/*
 * Each callback receives the animated view, so one listener can serve several views.
 */
package app.ui;

import android.view.View;

/**
 * Hears the start, end and cancel of a ViewAnimatorCompat animation, with the animated view.
 */
public interface ViewAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
