package com.aviary.android.feather.sdk.internal.headless.filters;

/**
 * Stand-in for the photo editor SDK's filter with one ranged parameter.
 */
public class NativeRangeFilter extends NativeFilter {
    protected final String parameter;

    public NativeRangeFilter(String name, String parameter) {
        super(name);
        this.parameter = parameter;
    }
}
