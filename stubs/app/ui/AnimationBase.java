package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * Stand-in for the photo editor SDK's animation library (an animator with public listeners and
 * start delay), over the platform's android.animation: each animation runs a platform animator and
 * tells its listeners of the start, end, cancel and repeat.
 */
public abstract class AnimationBase {

    public interface Listener {
        void onAnimationStart(AnimationBase animation);

        void onAnimationEnd(AnimationBase animation);

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public ArrayList<Listener> listeners;
    public long startDelay;
    private boolean bridged;

    /** The platform animator that runs this animation. */
    protected abstract Animator animator();

    public AnimationBase setDuration(long duration) {
        animator().setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator().setInterpolator(interpolator);
    }

    public boolean isRunning() {
        return animator().isRunning();
    }

    public void cancel() {
        animator().cancel();
    }

    public void start() {
        prepare().start();
    }

    /** The platform animator with this animation's delay and listeners, ready to start. */
    Animator prepare() {
        final Animator animator = animator();
        animator.setStartDelay(startDelay);
        if (!bridged) {
            bridged = true;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator a) {
                    for (Listener l : copy()) {
                        l.onAnimationStart(AnimationBase.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator a) {
                    for (Listener l : copy()) {
                        l.onAnimationEnd(AnimationBase.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator a) {
                    for (Listener l : copy()) {
                        l.onAnimationCancel();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator a) {
                    for (Listener l : copy()) {
                        l.onAnimationRepeat();
                    }
                }
            });
        }
        return animator;
    }

    private ArrayList<Listener> copy() {
        return listeners != null ? new ArrayList<Listener>(listeners) : new ArrayList<Listener>();
    }
}
