/*
 * Builds a Typeface from a named asset file by calling Typeface.createFromAsset each time, with no
 * caching here.
 */
package app.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Loads a typeface from the app's assets by file name.
 */
public final class FontLoader {

    public static Typeface loadTypeface(AssetManager assets, String name) {
        return Typeface.createFromAsset(assets, name);
    }
}
