package app.ui;

import android.content.Context;

import com.google.android.gms.internal.gi;

public class InitRunnable implements Runnable {
    private Context context;

    public InitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // notifyAll must run while this object's monitor is held, or it throws
        // IllegalMonitorStateException.
        synchronized (gi.ˏ()) {
            gi.ˏ(gi.ˋ(context));
            gi.ˏ().notifyAll();
        }
    }
}
