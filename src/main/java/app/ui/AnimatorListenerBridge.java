/*
 * Passes framework Animator callbacks on to a ViewAnimatorListener, handing over the stored view
 * instead of the Animator. Repeat events are not passed on, because AnimatorListenerAdapter leaves
 * them empty.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimatorListenerBridge extends AnimatorListenerAdapter {
    final ViewAnimatorListener listener;
    final View view;

    AnimatorListenerBridge(ViewAnimatorListener listener, View view) {
        super();
        this.listener = listener;
        this.view = view;
    }

    public final void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel(view);
    }

    public final void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(view);
    }

    public final void onAnimationStart(Animator animation) {
        listener.onAnimationStart(view);
    }
}
