/*
 * Drives the explorer banner loop on ExplorerFragment.handler. Each run advances rotateIndex and
 * loads that category's image into topImageTarget, using the disk-cached file when it exists. It
 * then sets the name and description switchers and posts itself again after five seconds. Errors
 * are logged, and the loop keeps going.
 */
package app.ui;

import android.util.Log;

import java.io.File;

final class TopCountryRotator implements Runnable {
    private ExplorerFragment explorer;

    TopCountryRotator(ExplorerFragment explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        try {
            if (explorer.rootCategories != null &&
                    explorer.rootCategories.size() > 0) {
                // The index wraps: with 3 categories, index 2 becomes (2 + 1) % 3 = 0.
                explorer.rotateIndex = (explorer.rotateIndex + 1) %
                        explorer.rootCategories.size();

                Category category = explorer.rootCategories.get(explorer.rotateIndex);
                String url = "http://prod.service.example/images/" +
                        category.imageName;

                ImageLoader imageLoader = ImageLoader.getInstance();
                if (imageLoader.configuration == null) {
                    // Thrown inside the try block, so this is only logged and the loop still
                    // reposts.
                    throw new IllegalStateException("ImageLoader must be init with configuration before using");
                }
                // prefer the cached copy of the image when there is one
                File localFile = imageLoader.configuration.diskCache.get(url);
                if (localFile.exists()) {
                    url = "file://" + localFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(url, explorer.topImageTarget,
                            null, null);
                } else {
                    ImageLoader.getInstance().displayImage(url, explorer.topImageTarget,
                            null, null);
                }

                // The text changes use the fade animations set in LayoutListener.
                explorer.countryNameSwitcher.setText(category.name);
                explorer.countryDescSwitcher.setText(category.description);
            }
        } catch (Exception e) {
            Log.e("ExplorerFragment", "Cannot download the upper image", e);
        }
        // The repost sits outside the try block, so the loop continues after errors and while the
        // list is empty; only onStop's removeCallbacks ends it.
        ExplorerFragment.handler.postDelayed(this, 5 * 1000);
    }
}
