package app.ui;

/**
 * Stand-in for the photo editor SDK's output sizes: the largest side of a saved picture, in
 * megapixels.
 */
public enum OutputSize {
    Mp5
}
