package com.aviary.android.feather.sdk.internal.headless.moa;

/**
 * Stand-in for the photo editor SDK's action parameter; encode gives its value as the action
 * list's JSON holds it.
 */
public abstract class MoaParameter {
    public abstract Object encode();
}
