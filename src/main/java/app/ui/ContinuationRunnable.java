/*
 * Meant to run on an executor thread; it calls the continuation with the finished task and feeds
 * the outcome into the source.
 */
package app.ui;

/**
 * Runs a Continuation on a completed task and completes the next task with its value, or with the
 * exception it throws.
 */
final class ContinuationRunnable implements Runnable {
    private final Continuation continuation;
    private final Task task;
    private final Task.CompletionSource source;

    ContinuationRunnable(final Continuation continuation, final Task task, final Task.CompletionSource source) {
        this.continuation = continuation;
        this.task = task;
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            this.source.trySetResult(this.continuation.then(this.task));
        } catch (final Exception e) {
            // Any Exception from then, checked or unchecked, becomes the next task's error; an
            // Error is not caught and reaches the executor.
            this.source.trySetError(e);
        }
    }
}
