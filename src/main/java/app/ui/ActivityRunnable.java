/*
 * Runnable that, when run, passes its stored monitored activity to MonitoredActivity's static
 * handlePostedRun and then finishPostedRun, always in that order.
 */
package app.ui;

import com.aviary.android.feather.sdk.internal.MonitoredActivity;

public final class ActivityRunnable implements Runnable
{
    private MonitoredActivity activity;
    
    public ActivityRunnable(final MonitoredActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        MonitoredActivity.handlePostedRun(this.activity);
        MonitoredActivity.finishPostedRun(this.activity);
    }
}
