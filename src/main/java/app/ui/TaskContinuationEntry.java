/*
 * Stores the completion source, continuation and executor until the awaited task completes, then
 * passes them on. The constructor's task argument is not kept.
 */
package app.ui;

/**
 * A TaskContinuation queued on a task that has not completed yet; when the task completes it hands
 * the continuation to its executor.
 */
final class TaskContinuationEntry implements Continuation {
    private final Task.CompletionSource source;
    private final TaskContinuation continuation;
    private final TaskExecutors.DefaultExecutor executor;

    TaskContinuationEntry(final Task task, final Task.CompletionSource source, final TaskContinuation continuation, final TaskExecutors.DefaultExecutor executor) {
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public final Object then(final Task task) {
        // Hands the completed task, with the stored source, continuation and executor, to
        // Task.executeTaskContinuation; the null return carries no value.
        Task.executeTaskContinuation(this.source, this.continuation, task, this.executor);
        return null;
    }
}
