package app.ui;

import android.animation.TimeInterpolator;

/**
 * Stand-in for the photo editor SDK's easing interpolator: cubic easing in, out, or in and out.
 */
public class EasingInterpolator implements TimeInterpolator {
    private final EasingType type;

    public EasingInterpolator(EasingType type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        switch (type) {
            case IN:
                return t * t * t;
            case OUT:
                final float u = t - 1;
                return u * u * u + 1;
            default:
                return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
        }
    }
}
