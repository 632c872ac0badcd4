package app.ui;

import android.widget.ImageView;

/**
 * An ImageView as the target of an image load.
 */
public final class ImageViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {

    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }
}
