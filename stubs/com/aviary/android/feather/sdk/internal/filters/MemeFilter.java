package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's meme filter.
 */
public class MemeFilter extends NativeFilter {
    public MemeFilter() {
        super("meme");
    }
}
