package com.aviary.android.feather.sdk.internal.headless.filters.impl;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;

/**
 * Stand-in for the photo editor SDK's effects filter.
 */
public class EffectFilter extends NativeFilter {
    public EffectFilter() {
        super("effects");
    }
}
