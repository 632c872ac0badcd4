/*
 * Declares the four lifecycle calls a host passes on to its loaded delegate.
 */
package app.ui;

/**
 * What a DeferredLoader loads: a delegate that takes the lifecycle calls of its host.
 */
public interface LoadableContent {
    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();
}
