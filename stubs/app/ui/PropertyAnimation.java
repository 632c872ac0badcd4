package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Stand-in for the photo editor SDK's property animation: animates a named property of a target
 * (through its setter) over the platform's ObjectAnimator.
 */
public class PropertyAnimation extends AnimationBase {
    private final ObjectAnimator animator;

    private PropertyAnimation(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimation create(Object target, String property, float[] values) {
        return new PropertyAnimation(ObjectAnimator.ofFloat(target, property, values));
    }

    public static PropertyAnimation ofFloat(Object target, String property, float... values) {
        return create(target, property, values);
    }

    public static PropertyAnimation ofInt(Object target, String property, int... values) {
        return new PropertyAnimation(ObjectAnimator.ofInt(target, property, values));
    }

    @Override
    protected Animator animator() {
        return animator;
    }
}
