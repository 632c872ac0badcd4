package com.aviary.android.feather.sdk.internal.headless.filters.impl;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's colour filter.
 */
public class AdjustColorFilter extends NativeFilter {
    public AdjustColorFilter() {
        super("color");
    }
}
