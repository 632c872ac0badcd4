/*
 * Extends the library's no-op listener, so a failed load calls retryDownload; that does nothing
 * here until a subclass overrides it.
 */
package app.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hears how one image load goes; subclasses override only what they need. A failed load calls
 * retryDownload.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        retryDownload();
    }

    public void retryDownload() {
    }
}
