package com.aviary.android.feather.sdk.internal.headless.moa;

/**
 * Stand-in for the photo editor SDK's drawing command: a point (2 values) or a segment (4 values).
 */
public class MoaGraphicsCommandParameter extends MoaParameter {
    public final float[] values;

    public MoaGraphicsCommandParameter(float x, float y) {
        values = new float[] { x, y };
    }

    public MoaGraphicsCommandParameter(float x1, float y1, float x2, float y2) {
        values = new float[] { x1, y1, x2, y2 };
    }

    @Override
    public Object encode() {
        return values.clone();
    }
}
