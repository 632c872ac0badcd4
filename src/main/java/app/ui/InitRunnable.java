/*
 * Sets the ad user agent from the context's default while holding the AdUtils lock.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.internal.AdUtils;

public class InitRunnable implements Runnable {
    private Context context;

    public InitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (AdUtils.getLock()) {
            AdUtils.setUserAgent(AdUtils.getDefaultUserAgent(context));
            // notifyAll wakes every thread waiting on that lock; it must run inside the
            // synchronized block, or it throws IllegalMonitorStateException.
            AdUtils.getLock().notifyAll();
        }
    }
}
