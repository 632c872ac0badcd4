/*
 * Runs when the positive button of the clear-cache dialog is chosen and empties the image loader's
 * disk cache.
 */
package app.ui;

import android.content.DialogInterface;

final class ClearCacheConfirmListener implements
        DialogInterface.OnClickListener {
    private ClearCacheClickListener clearCacheClickListener;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheClickListener) {
        this.clearCacheClickListener = clearCacheClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        // Only the disk cache is cleared here; the memory cache is not touched.
        imageLoader.configuration.diskCache.clear();
    }
}
