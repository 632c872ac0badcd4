package com.aviary.android.feather.sdk.internal.headless.filters.impl;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's crop filter.
 */
public class CropFilter extends NativeFilter {
    public CropFilter() {
        super("crop");
    }
}
