/*
 * Subclasses supply compute; the lock, result and flag are package fields shared with the thread
 * that runs it, and finish sets only the flag.
 */
package app.ui;

/**
 * Work that a WorkerThread computes under lock; finish marks the result as ready.
 */
abstract class AsyncLoader {
    final Object lock = new Object();
    Object result;
    boolean finished;

    abstract Object compute();

    static void finish(final AsyncLoader loader) {
        loader.finished = true;
    }
}
