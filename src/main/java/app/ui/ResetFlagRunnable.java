/*
 * Sets the activity's backPressedOnce flag back to false when run. When that happens depends on
 * whoever schedules it.
 */
package app.ui;

import com.gartavan.android.activity.BaseActivity;

public final class ResetFlagRunnable implements Runnable {

    private BaseActivity activity;

    public ResetFlagRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public final void run() {
        activity.backPressedOnce = false;
    }
}
