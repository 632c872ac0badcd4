package app.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Stand-in for the photo editor SDK's value animation: runs between values over the platform's
 * ValueAnimator and tells its update listeners of every frame.
 */
public class ValueAnimators extends AnimationBase {

    public interface UpdateListener {
        void onAnimationUpdate(ValueAnimators animation);
    }

    /** The animated values; a value animation of one property holds one. */
    public final class Value {
        public Object getAnimatedValue() {
            return animator.getAnimatedValue();
        }
    }

    public ArrayList<UpdateListener> updateListeners;
    public final Value[] values = { new Value() };
    private final ValueAnimator animator;

    private ValueAnimators(ValueAnimator animator) {
        this.animator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updateListeners != null) {
                    for (UpdateListener l : new ArrayList<UpdateListener>(updateListeners)) {
                        l.onAnimationUpdate(ValueAnimators.this);
                    }
                }
            }
        });
    }

    public static ValueAnimators ofInt(int... values) {
        return new ValueAnimators(ValueAnimator.ofInt(values));
    }

    public static ValueAnimators ofFloat(float... values) {
        return new ValueAnimators(ValueAnimator.ofFloat(values));
    }

    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    @Override
    protected Animator animator() {
        return animator;
    }
}
