package app.ui;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Decodes downloaded images into bitmaps, without logging.
 */
public final class ImageDecoder extends BaseImageDecoder {

    public ImageDecoder() {
        super(false);
    }
}
