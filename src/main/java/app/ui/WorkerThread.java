/*
 * Thread that computes an AsyncLoader's result while holding the loader's lock, finishes it, and
 * wakes threads waiting on that lock.
 */
package app.ui;

final class WorkerThread extends Thread {
    private AsyncLoader task;

    WorkerThread(final AsyncLoader task, final String name) {
        super(name);
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.task.lock) {
            this.task.result = this.task.compute();

            AsyncLoader.finish(this.task);
            // Waiters resume only after this block exits, and by then both the result and finish
            // have been applied.
            this.task.lock.notifyAll();
        }
    }
}
