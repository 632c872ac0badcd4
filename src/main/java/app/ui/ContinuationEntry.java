/*
 * Bundles a continuation with the following task's completion source and its executor. When called
 * with the completed task, it passes all of them to Task.executeContinuation and returns null.
 */
package app.ui;

/**
 * A Continuation queued on a task that has not completed yet; when the task completes it hands the
 * continuation to its executor.
 */
final class ContinuationEntry implements Continuation {
    private final Task.CompletionSource source;
    private final Continuation continuation;
    private final TaskExecutors.DefaultExecutor executor;

    ContinuationEntry(final Task task, final Task.CompletionSource source, final Continuation continuation, final TaskExecutors.DefaultExecutor executor) {
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public final Object then(final Task task) {
        Task.executeContinuation(this.source, this.continuation, task, this.executor);
        return null;
    }
}
