package com.aviary.android.feather.sdk.internal.services;

import android.content.SharedPreferences;

/**
 * Stand-in for the photo editor SDK's preference service: boolean settings from shared
 * preferences, false when unset.
 */
public class PreferenceService {
    private final SharedPreferences preferences;

    public PreferenceService(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
