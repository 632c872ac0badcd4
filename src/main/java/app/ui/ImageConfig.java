/*
 * Turns a Builder's public fields into a single DisplayImageOptions, built once in the constructor
 * and kept in options.
 */
package app.ui;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options for one image load, built from the fields of a Builder.
 */
public final class ImageConfig {

    final DisplayImageOptions options;

    public ImageConfig(Builder builder) {
        // The bitmap config is taken from the decoding options' inPreferredConfig, so the two
        // always agree; decodingOptions must not be null.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(builder.cacheInMemory)
                .cacheOnDisk(builder.cacheOnDisk)
                .decodingOptions(builder.decodingOptions)
                .bitmapConfig(builder.decodingOptions.inPreferredConfig)
                .considerExifParams(builder.considerExifParams)
                .resetViewBeforeLoading(builder.resetViewBeforeLoading);
        // With no scale type set, the library's default stays in effect.
        if (builder.imageScaleType != null) {
            options.imageScaleType(builder.imageScaleType);
        }
        this.options = options.build();
    }

    public static final class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        public boolean resetViewBeforeLoading;
        public ImageScaleType imageScaleType;
        /**
         * Starts with fresh default decoding options, so the constructor can read
         * inPreferredConfig without a null check.
         */
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
    }
}
