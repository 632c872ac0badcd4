/*
 * Holds one lazily made DefaultExecutor behind synchronized accessors, so all callers share a
 * single instance.
 */
package app.ui;

import java.util.concurrent.Executor;

/**
 * The executors of Task. The default one runs each continuation at once on the calling thread.
 */
public final class TaskExecutors {
    private static DefaultExecutor defaultExecutor;

    private TaskExecutors() {
    }

    static synchronized void initialize() {
        // Repeated calls keep the first instance.
        if (defaultExecutor == null) {
            defaultExecutor = new DefaultExecutor();
        }
    }

    static synchronized DefaultExecutor defaultExecutor() {
        // Returns null until initialize has run.
        return defaultExecutor;
    }

    public static final class DefaultExecutor implements Executor {
        @Override
        public final void execute(final Runnable command) {
            // Runs on the calling thread, so an exception the command throws reaches whoever
            // called execute.
            command.run();
        }
    }
}
