package com.aviary.android.feather.sdk.internal.headless.filters;

/**
 * Stand-in for the photo editor SDK's vignette filter.
 */
public class NativeVignetteToolFilter extends NativeFilter {
    public NativeVignetteToolFilter() {
        super("vignette");
    }
}
