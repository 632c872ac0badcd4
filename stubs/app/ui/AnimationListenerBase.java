package app.ui;

import android.view.View;

/**
 * Stand-in for the animation-compat library's empty listener: a ViewAnimatorListener whose
 * subclasses override only the callbacks they need.
 */
public class AnimationListenerBase implements ViewAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
