package com.aviary.android.feather.sdk.internal.services;

import android.content.res.Resources;

/**
 * Stand-in for the photo editor SDK's configuration service: the editor's resources.
 */
public class ConfigService {
    public final Resources resources;

    public ConfigService(Resources resources) {
        this.resources = resources;
    }
}
