package app.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hears how one image load goes; subclasses override only what they need.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}
