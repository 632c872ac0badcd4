package app.ui;

/**
 * Stand-in for the Maps lifecycle helper's resume step: it resumes the loader's delegate once it
 * exists.
 */
public class ResumeTask implements DeferredLoader.PendingCallback {
    private final DeferredLoader<?> loader;

    public ResumeTask(DeferredLoader<?> loader) {
        this.loader = loader;
    }

    @Override
    public int getRequestId() {
        return 5;
    }

    @Override
    public void onReady() {
        loader.delegate.onResume();
    }
}
