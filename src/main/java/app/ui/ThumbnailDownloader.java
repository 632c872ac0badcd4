/*
 * Fetches four thumbnails for a bookmark item through ImageLoader and saves each one as a PNG in
 * the app's external offline_img directory. downloadThumbnails picks the remote path from the
 * folder id and creates a ThumbnailSaveListener per image through the static instance. The
 * listener writes the bitmap on success and advances an optional progress dialog when loading
 * finishes or fails.
 */
package app.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.gartavan.android.application.MyApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.io.FileOutputStream;

public final class ThumbnailDownloader {

    /**
     * Must be non-null before downloadThumbnails is called, because each listener is created
     * through instance.new.
     */
    public static ThumbnailDownloader instance = null;

    public static void downloadThumbnails(BookmarkItem item) {
        for (int i = 1; i <= 4; i++) {
            String uri;
            // Ids up to 1000 use the system-folder path keyed by folderId, and larger ids use the
            // path keyed by item.thumbnail with a .jpg file.
            if (item.folderId <= 1000) {
                uri = String.format("http://prod.service.example/images/BookmarkSysFolder/%d/thumb%d.png",
                        item.folderId, i);
            } else {
                uri = String.format("http://prod.service.example/images/spiders/spider%s/thumbnail/thumb%d.jpg",
                        item.thumbnail, i);
            }
            // The local name always uses folderId and .png, so folderId 12 and i = 3 give
            // Folder_12-thumb3.png, whichever remote path was used.
            String local = String.format("Folder_%d-thumb%d.png", item.folderId, i);
            // The dialog passed is null, so these downloads report no progress.
            ImageLoader.getInstance().loadImage(uri, instance.new ThumbnailSaveListener(local, null));
        }
    }

    public final class ThumbnailSaveListener extends ImageLoadListener {

        private String fileName;
        private ProgressDialog progressDialog;

        public ThumbnailSaveListener(String name, ProgressDialog dialog) {
            this.fileName = name;
            this.progressDialog = dialog;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Failures also advance the progress, so the count reflects finished attempts, not
            // successful saves.
            if (this.progressDialog != null) {
                this.progressDialog.setProgress(this.progressDialog.getProgress() + 1);
            }
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            FileOutputStream out;
            File parentDir, file;
            String localFile;

            if (loadedImage != null) {
                parentDir = MyApplication.getAppContext().getExternalFilesDir("offline_img");
                localFile = parentDir.toString() + File.separator + this.fileName;
                file = new File(localFile);
                try {
                    // An existing file is kept and never overwritten, so a thumbnail saved once is
                    // not refreshed; the bitmap is then not recycled either.
                    if (!file.exists()) {
                        parentDir = file.getParentFile();
                        parentDir.mkdirs();
                        file.createNewFile();

                        out = new FileOutputStream(localFile);
                        // PNG is lossless, so the quality argument of 0 is ignored by compress.
                        loadedImage.compress(Bitmap.CompressFormat.PNG, 0, out);
                        out.flush();
                        out.close();
                        // After recycle the bitmap cannot be drawn, so it must not be handed on
                        // once saved.
                        loadedImage.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after a successful save, after a skipped one and after a caught exception
            // alike.
            if (this.progressDialog != null) {
                this.progressDialog.setProgress(this.progressDialog.getProgress() + 1);
            }
        }
    }
}
