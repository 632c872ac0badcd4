package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's text filter.
 */
public class TextFilter extends NativeFilter {
    public TextFilter() {
        super("text");
    }
}
