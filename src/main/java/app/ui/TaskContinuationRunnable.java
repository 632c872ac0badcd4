/*
 * Wraps one continuation call so that an executor can run it. It then settles the next task's
 * completion source from what the call produced: a returned task, nothing, or an exception.
 */
package app.ui;

/**
 * Runs a TaskContinuation on a completed task; the next task takes the result, error or
 * cancellation of the task it returns (a null task gives a null result).
 */
final class TaskContinuationRunnable implements Runnable {
    private final TaskContinuation continuation;
    private final Task task;
    private final Task.CompletionSource source;

    TaskContinuationRunnable(final TaskContinuation continuation, final Task task, final Task.CompletionSource source) {
        this.continuation = continuation;
        this.task = task;
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            final Task next = this.continuation.then(this.task);
            if (next == null) {
                this.source.trySetResult(null);
                return;
            }
            // The returned task may still be running, so its outcome is copied only once it
            // completes. The outcome is checked in the order cancelled, faulted, then result.
            next.continueWith(new Continuation() {
                @Override
                public Object then(final Task done) {
                    if (done.isCancelled()) {
                        source.trySetCancelled();
                    } else if (done.isFaulted()) {
                        source.trySetError(done.getError());
                    } else {
                        source.trySetResult(done.getResult());
                    }
                    return null;
                }
            }, Task.defaultExecutor);
        } catch (final Exception e) {
            // An exception thrown by the continuation or while chaining faults the next task
            // instead of reaching the executor.
            this.source.trySetError(e);
        }
    }
}
