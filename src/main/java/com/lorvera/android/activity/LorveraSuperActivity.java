package com.lorvera.android.activity;

import android.app.Activity;
import android.os.Bundle;

import app.ui.ActivityMonitor;
import app.ui.DisplayInfo;

/**
 * base activity that reports its resume and stop events to the activity monitor
 */
public class LorveraSuperActivity extends Activity {

    /**
     * the DisplayInfo instance created for this activity
     */
    public DisplayInfo activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the activity is initialised when DisplayInfo receives
        // it.
        this.activityHelper = new DisplayInfo(this);
    }

    @Override
    protected void onResume() {
        // The shared monitor is created lazily by whichever activity resumes or stops first.
        if (ActivityMonitor.instance == null) {
            ActivityMonitor.instance = new ActivityMonitor(this);
        }
        ActivityMonitor monitor = ActivityMonitor.instance;
        new StringBuilder("[LorveraActivityMonitor] activityOnResumed(): activity = [").append(this).append("]");
        //inform activity resumed
        monitor.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (ActivityMonitor.instance == null) {
            ActivityMonitor.instance = new ActivityMonitor(this);
        }

        // Reported before super.onStop, with the same lazy creation as onResume.
        ActivityMonitor.instance.onActivityStopped(this);
        super.onStop();
    }

    /**
     * hide the close button, does nothing by default
     */
    public void onHideCloseButton(){}

    /**
     * show the close button, does nothing by default
     */
    public void onShowCloseButton(){}

    /**
     * state change callback, does nothing by default
     */
    public void onStateChanged(int progress){}
}
