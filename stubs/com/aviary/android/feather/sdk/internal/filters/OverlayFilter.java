package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's overlay filter.
 */
public class OverlayFilter extends NativeFilter {
    public OverlayFilter() {
        super("overlays");
    }
}
