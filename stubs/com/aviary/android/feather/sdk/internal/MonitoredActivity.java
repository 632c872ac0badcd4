package com.aviary.android.feather.sdk.internal;

import android.app.Activity;

/**
 * Stand-in for the photo editor SDK's activity that runs posted work: a posted run first does its
 * work, then finishes; both steps do nothing here, where no screen of the SDK posts work.
 */
public class MonitoredActivity extends Activity {

    public static void handlePostedRun(MonitoredActivity activity) {
        activity.onPostedRun();
    }

    public static void finishPostedRun(MonitoredActivity activity) {
        activity.onPostedRunFinished();
    }

    protected void onPostedRun() {
    }

    protected void onPostedRunFinished() {
    }
}
