package com.aviary.android.feather.sdk.internal.headless.filters;

/**
 * Stand-in for the photo editor SDK's native image filter: a named filter.
 */
public class NativeFilter {
    protected final String name;

    public NativeFilter(String name) {
        this.name = name;
    }
}
