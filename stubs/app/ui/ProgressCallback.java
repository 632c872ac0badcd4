package app.ui;

/**
 * Stand-in for the photo editor SDK's copy-progress callback; false asks to stop.
 */
public interface ProgressCallback {
    boolean onProgress(int done, int total);
}
