/*
 * A one-shot result holder that can also be completed with an error or as cancelled. A
 * CompletionSource sets the outcome once. Later attempts return false and leave the first outcome
 * in place. Continuations added before completion are queued and run by the completing call. Those
 * added afterwards go straight to the given executor, and each continueWith call returns a new
 * task that its continuation completes through a fresh source. All state is guarded by lock.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class Task<TResult> {
    public static final TaskExecutors.DefaultExecutor defaultExecutor;
    private Exception error;
    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private final Object lock;
    private ArrayList continuations;

    static {
        // The executor classes are set up before the default executor is read from them.
        TaskExecutors.initialize();
        defaultExecutor = TaskExecutors.defaultExecutor();
        PlatformExecutors.initialize();
    }

    private Task() {
        this.lock = new Object();
        this.continuations = new ArrayList();
    }

    // Used by the queued continuation entries to run a continuation once the task completes.
    static void executeContinuation(final Task.CompletionSource source, final Continuation continuation, final Task task, final Executor executor) {
        executor.execute(new ContinuationRunnable(continuation, task, source));
    }

    static void executeTaskContinuation(final Task.CompletionSource source, final TaskContinuation continuation, final Task task, final Executor executor) {
        executor.execute(new TaskContinuationRunnable(continuation, task, source));
    }

    /**
     * Returns only the source; the task it completes is its enclosing instance.
     */
    public static <TResult> Task<TResult>.CompletionSource create() {
        final Task<TResult> task = new Task<>();

        return task.new CompletionSource();
    }

    private boolean isCompleted() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    public final boolean isCancelled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    public final boolean isFaulted() {
        synchronized (this.lock) {
            return this.error != null;
        }
    }

    public final TResult getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    public final Exception getError() {
        synchronized (this.lock) {
            return this.error;
        }
    }

    public static <TResult> Task<TResult> forResult(final TResult result) {
        final Task<TResult> task = new Task<>();

        final Task<TResult>.CompletionSource source = task.new CompletionSource();
        if (!source.trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }

        return task;
    }

    public static <TResult> Task<TResult> forError(final Exception error) {
        final Task<TResult> task = new Task<>();

        final Task<TResult>.CompletionSource source = task.new CompletionSource();
        if (!source.trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }

        return task;
    }

    public static <TResult> Task<TResult> forCancelled() {
        final Task<TResult> task = new Task<>();

        final Task<TResult>.CompletionSource source = task.new CompletionSource();
        if (!source.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }

        return task;
    }

    public final Task continueWith(final Continuation continuation, final TaskExecutors.DefaultExecutor executor) {
        final Task task = new Task();
        final Task.CompletionSource source = task.new CompletionSource();
        final boolean alreadyCompleted;
        // Checking completion and enqueueing happen under one lock, so no entry can be added after
        // the completing call has run the queue and set it to null. isCompleted takes the same
        // lock again, which Java monitors allow.
        synchronized (this.lock) {
            alreadyCompleted = this.isCompleted();
            if (!alreadyCompleted) {
                this.continuations.add(new ContinuationEntry(this, source, continuation, executor));
            }
        }
        // If the task had already completed, the continuation is submitted outside the lock, so
        // the executor does not run it while the lock is held.
        if (alreadyCompleted) {
            executor.execute(new ContinuationRunnable(continuation, this, source));
        }

        return task;
    }

    public final Task continueWithTask(final TaskContinuation continuationTask, final TaskExecutors.DefaultExecutor executor) {
        final Task task = new Task();
        final Task.CompletionSource source = task.new CompletionSource();

        final boolean alreadyCompleted;
        synchronized (this.lock) {
            alreadyCompleted = this.isCompleted();
            if (!alreadyCompleted) {
                this.continuations.add(new TaskContinuationEntry(this, source, continuationTask, executor));
            }
        }
        if (alreadyCompleted) {
            executor.execute(new TaskContinuationRunnable(continuationTask, this, source));
        }

        return task;
    }

    public final class CompletionSource {
        private CompletionSource() {
        }

        public static String urlEncode(final String s) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                return URLEncoder.encode(s, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                throw new AssertionError("URL encoding failed for: " + s);
            }
        }

        public final boolean trySetCancelled() {
            synchronized (Task.this.lock) {
                // Only the first completing call gets past this check; later calls of any trySet
                // method return false.
                if (!Task.this.completed) {
                    Task.this.completed = true;
                    Task.this.cancelled = true;
                    // Threads waiting on lock are woken here but resume only after this
                    // synchronized block exits.
                    Task.this.lock.notifyAll();

                    for (final Continuation continuation : (ArrayList<Continuation>) Task.this.continuations) {
                        try {
                            // Queued continuations run on this thread while the lock is held;
                            // checked exceptions are wrapped in RuntimeException and propagate out
                            // of this method.
                            continuation.then(Task.this);
                        } catch (final RuntimeException ee) {
                            throw ee;
                        } catch (final Exception ee) {
                            throw new RuntimeException(ee);
                        }
                    }
                    // Once completed, the task no longer has a queue; continueWith checks
                    // completion under the lock before it touches the list.
                    Task.this.continuations = null;
                    return true;
                }
                return false;
            }
        }

        public final boolean trySetResult(final TResult result) {
            synchronized (Task.this.lock) {
                if (!Task.this.completed) {
                    Task.this.completed = true;
                    Task.this.result = result;
                    Task.this.lock.notifyAll();

                    for (final Continuation continuation : (ArrayList<Continuation>) Task.this.continuations) {
                        try {
                            continuation.then(Task.this);
                        } catch (final RuntimeException ee) {
                            throw ee;
                        } catch (final Exception ee) {
                            throw new RuntimeException(ee);
                        }
                    }
                    Task.this.continuations = null;
                    return true;
                }
                return false;
            }
        }

        public final boolean trySetError(final Exception error) {
            synchronized (Task.this.lock) {
                if (!Task.this.completed) {
                    Task.this.completed = true;
                    Task.this.error = error;
                    Task.this.lock.notifyAll();

                    for (final Continuation continuation : (ArrayList<Continuation>) Task.this.continuations) {
                        try {
                            continuation.then(Task.this);
                        } catch (final RuntimeException ee) {
                            throw ee;
                        } catch (final Exception ee) {
                            throw new RuntimeException(ee);
                        }
                    }
                    Task.this.continuations = null;
                    return true;
                }
                return false;
            }
        }
    }
}
