package com.aviary.android.feather.sdk.internal.headless.moa;

import java.util.Arrays;

/**
 * Stand-in for the photo editor SDK's point parameter.
 */
public class MoaPointParameter extends MoaParameter {
    public final int x;
    public final int y;

    public MoaPointParameter(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Object encode() {
        return Arrays.asList(x, y);
    }
}
