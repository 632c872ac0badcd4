package app.ui;

/**
 * Stand-in for the photo editor SDK's image-loader callback.
 */
public interface ImageLoaderCallback {
}
