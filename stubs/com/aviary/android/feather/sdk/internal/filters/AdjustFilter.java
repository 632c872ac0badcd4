package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's orientation filter.
 */
public class AdjustFilter extends NativeFilter {
    public AdjustFilter() {
        super("adjust");
    }
}
