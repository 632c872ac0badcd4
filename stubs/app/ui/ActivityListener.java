package app.ui;

/**
 * Stand-in for the in-app ad SDK's browser callback.
 */
public interface ActivityListener {
    void closeBrowser();
}
