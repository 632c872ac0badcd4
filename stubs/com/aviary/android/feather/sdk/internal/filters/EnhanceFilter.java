package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's enhance filter.
 */
public class EnhanceFilter extends NativeFilter {
    public EnhanceFilter() {
        super("enhance");
    }
}
