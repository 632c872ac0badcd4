package com.aviary.android.feather.sdk.internal.headless.filters;

/**
 * Stand-in for the photo editor SDK's brush-tool filter and its kinds of tool.
 */
public class NativeToolFilter extends NativeFilter {
    public enum Tool { Whiten, Blemish, RedEye, ColorSplash, TiltShift, Blur }

    protected final Tool tool;

    public NativeToolFilter(String name, Tool tool) {
        super(name);
        this.tool = tool;
    }
}
