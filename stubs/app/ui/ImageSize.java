package app.ui;

/**
 * Stand-in for the photo editor SDK's thumbnail sizes.
 */
public enum ImageSize { Small, Medium, Large }
