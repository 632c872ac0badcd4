package app.ui;

import android.content.Context;

/**
 * Stand-in for the photo editor SDK's image loader of API 14 and 15.
 */
public class ImageLoader2 {
    final Context context;
    final ImageLoaderCallback callback;

    ImageLoader2(Context context, ImageLoaderCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
