/*
 * Background thread that loops forever: it sleeps for the set interval, then parks on the shared
 * lock until another thread clears the paused flag and notifies it.
 */
package app.ui;

import android.util.Log;

@ErrorLogged public final class ContentFetchThread extends Thread
{
    private Object lock = new Object();
    private boolean paused;
    private int intervalSeconds;

    @Override
    public final void run()
    {
        do
        {
            try
            {
                // The paused flag is set under the lock on every cycle, so the wait below blocks
                // after each sleep.
                synchronized (lock)
                {
                    paused = true;
                    new StringBuilder("ContentFetchThread: paused, mPause = ").append(paused);
                }
                Thread.sleep(intervalSeconds * 1000);

            }
            catch (Throwable e)
            {
                Log.e("Ads", "Error in ContentFetchTask", e);
                ErrorReporter.reportStacktrace(e);
            }
            synchronized (lock)
            {
                // The flag is checked again after every wakeup, so spurious wakeups and ignored
                // interrupts keep the thread parked.
                while (paused)
                    try
                    {
                        lock.wait();
                    }
                    catch (InterruptedException ignored)
                    {
                    }
            }
        }
        while (true);
    }

}
