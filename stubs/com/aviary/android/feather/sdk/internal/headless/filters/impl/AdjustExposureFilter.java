package com.aviary.android.feather.sdk.internal.headless.filters.impl;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's lighting filter.
 */
public class AdjustExposureFilter extends NativeFilter {
    public AdjustExposureFilter() {
        super("lighting");
    }
}
