package app.ui;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Adobe network library that the photo editor SDK carries, which can't be had here: a thread pool that can be paused; tasks wait while it is.
 */
public final class RequestExecutor extends ThreadPoolExecutor {

    private boolean paused;

    public RequestExecutor(int core, int max, TimeUnit unit, BlockingQueue<Runnable> queue) {
        super(core, max, 0L, unit, queue);
    }

    public synchronized void pause() {
        paused = true;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        synchronized (this) {
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    t.interrupt();
                    return;
                }
            }
        }
    }
}
