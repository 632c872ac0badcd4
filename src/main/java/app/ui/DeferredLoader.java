/*
 * Queues callbacks until a delegate exists and merges each request's bundle into shared arguments.
 * While the delegate is still null, every queued request starts a load through the subclass's
 * performLoad. Callbacks carry request ids, and dropStatesFrom trims queued callbacks from the
 * tail by id.
 */
package app.ui;

import android.os.Bundle;

import java.util.LinkedList;

public abstract class DeferredLoader<T extends LoadableContent>
{
    public T delegate;
    public Bundle arguments;
    /**
     * Created lazily when the first callback is queued and null until then, so it is still null if
     * no callback has ever been queued.
     */
    LinkedList<PendingCallback> pendingCallbacks;
    private final LoadCallback<T> loaderCallbacks;
    
    public DeferredLoader() {
        // One callback instance is shared by every performLoad call.
        this.loaderCallbacks = new LoadCallback<T>(this);
    }
    
    public abstract void performLoad(final LoadCallback<T> callback);
    
    /**
     * Pops from the tail while the last id is at least n and stops at the first smaller id, so
     * only a run at the end is removed. With ids 1,3,5 and n=3 only 1 is left; with 5,1,3 the
     * queue becomes 5,1.
     */
    public final void dropStatesFrom(final int n) {
        while (!this.pendingCallbacks.isEmpty() && this.pendingCallbacks.getLast().getRequestId() >= n) {
            this.pendingCallbacks.removeLast();
        }
    }
    
    public final void runOnLoad(final Bundle bundle, final PendingCallback pendingCallback) {
        // Once the delegate exists, the callback runs at once and is never queued.
        if (this.delegate != null) {
            pendingCallback.onReady();
            return;
        }
        if (this.pendingCallbacks == null) {
            this.pendingCallbacks = new LinkedList<PendingCallback>();
        }
        this.pendingCallbacks.add(pendingCallback);
        if (bundle != null) {
            if (this.arguments == null) {
                // The first bundle is cloned so that later putAll merges leave the caller's bundle
                // alone; later bundles overwrite keys they share.
                this.arguments = (Bundle)bundle.clone();
            }
            else {
                this.arguments.putAll(bundle);
            }
        }
        // Every request starts a load while the delegate is still null.
        this.performLoad(this.loaderCallbacks);
    }
    
    public interface PendingCallback
    {
        int getRequestId();
        
        void onReady();
    }
}
