package app.ui;

import android.content.Context;

/**
 * Stand-in for the photo editor SDK's image loader of API 16 and up.
 */
public class ImageLoaderJellyBean extends ImageLoader2 {
    ImageLoaderJellyBean(Context context, ImageLoaderCallback callback) {
        super(context, callback);
    }
}
