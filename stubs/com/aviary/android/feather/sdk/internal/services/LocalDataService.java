package com.aviary.android.feather.sdk.internal.services;

import android.content.Intent;

/**
 * Stand-in for the photo editor SDK's local data service: the intent the editor was started with.
 */
public class LocalDataService {
    public final Intent intent;

    public LocalDataService(Intent intent) {
        this.intent = intent;
    }
}
