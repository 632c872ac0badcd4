package app.ui;

import android.content.DialogInterface;

final class ClearCacheConfirmListener implements
        DialogInterface.OnClickListener {
    private ClearCacheClickListener clearCacheClickListener;

    ClearCacheConfirmListener(ClearCacheClickListener paramClearCacheClickListener) {
        this.clearCacheClickListener = paramClearCacheClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        imageLoader.configuration.diskCache.clear();
    }
}
