package app.ui;

/**
 * Stand-in for the photo editor SDK's image processor type, which can't be had here: nothing
 * calls through it, so it declares nothing.
 */
public interface Processor {
}
