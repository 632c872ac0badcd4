package com.aviary.android.feather.sdk.internal.filters;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's frames filter.
 */
public class BorderFilter extends NativeFilter {
    public BorderFilter() {
        super("borders");
    }
}
