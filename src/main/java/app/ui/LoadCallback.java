/*
 * Sets the loader's delegate, runs every queued callback in list order, empties the queue and
 * drops the saved arguments.
 */
package app.ui;

/**
 * Tells a DeferredLoader that its delegate exists: the waiting callbacks then run in order.
 */
public final class LoadCallback<T extends LoadableContent> {
    private final DeferredLoader<T> loader;

    LoadCallback(DeferredLoader<T> loader) {
        this.loader = loader;
    }

    public void onDelegateCreated(T delegate) {
        loader.delegate = delegate;
        // The queue may be null when nothing was queued before the delegate arrived.
        if (loader.pendingCallbacks != null) {
            for (DeferredLoader.PendingCallback callback : loader.pendingCallbacks) {
                callback.onReady();
            }
            loader.pendingCallbacks.clear();
        }
        loader.arguments = null;
    }
}
