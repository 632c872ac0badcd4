/*
 * Wraps the library's image loader singleton in an app singleton. The wrapper remembers the
 * configuration given to init and forwards display and load requests unchanged. The wrapped loader
 * is configured only through init.
 */
package app.ui;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * The one image loader of the app; configuration holds what init was given.
 */
public final class ImageLoader {

    private static volatile ImageLoader instance;

    final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public LoaderConfig configuration;

    public static ImageLoader getInstance() {
        // Uses double-checked locking; the volatile field makes sure other threads see a fully
        // built instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public final synchronized void init(LoaderConfig config) {
        this.configuration = config;
        loader.init(config.configuration);
    }

    /**
     * Null options take the configuration's defaults.
     */
    public final void displayImage(String uri, ImageAware target, ImageConfig options, ImageLoadListener listener) {
        // Passes the library options held inside the ImageConfig, not the wrapper itself.
        loader.displayImage(uri, target, options == null ? null : options.options, listener);
    }

    public final void loadImage(String uri, ImageLoadListener listener) {
        loader.loadImage(uri, listener);
    }
}
