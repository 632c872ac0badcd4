/*
 * Shared base activity that handles fragment back-stack and lifecycle bookkeeping. On create it
 * registers a back-stack listener, and on start and stop it reports to the static ActivityTracker,
 * creating it if needed. On resume it points the navigation bar at this activity's fragment
 * manager and resets the container fragment. When the back stack is empty, back presses use a
 * two-press exit guarded by backPressedOnce.
 */
package com.gartavan.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.gartavan.android.R;

import app.ui.ActivityTracker;
import app.ui.AddFragmentClickListener;
import app.ui.BackStackListener;
import app.ui.NavigationBarFragment;
import app.ui.ResetFlagRunnable;
import app.ui.Resettable;

public class BaseActivity extends Activity {
    
    /**
     * Set by the first back press on an empty back stack; while it is true, a further press goes
     * to the default back handling.
     */
    public boolean backPressedOnce = false;
    
    /**
     * One listener per activity, built with this activity and handed to the navigation bar on
     * every resume.
     */
    private AddFragmentClickListener searchClickListener = new AddFragmentClickListener(this);
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // ActivityTracker is a lazily created static singleton, so whichever activity starts first
        // constructs it; the null check must come before the call.
        if(ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker(this);
        }
        ActivityTracker.instance.activityStarted(this);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // These are static setters, so each resumed activity sets them again and the shared values
        // follow the activity in front.
        NavigationBarFragment.setFragmentManager(getFragmentManager());
        NavigationBarFragment.setSearchClickListener(searchClickListener);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // Only a fragment in R.id.container that implements Resettable is reset; with no fragment
        // there, nothing happens.
        if(fragment != null && fragment instanceof Resettable)
            ((Resettable) fragment).reset();
    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        if(ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker(this);
        }
        ActivityTracker.instance.activityStopped();
    }
    
    
    @Override
    public void onBackPressed() {
        // Example: with two fragments on the back stack the count is 2, so the press goes to super
        // and pops one; with 0 the first press only shows the toast.
        int entryCount = getFragmentManager().getBackStackEntryCount();
        
        // with an empty back stack the first press only warns; a second press within 2 seconds exits
        if(!backPressedOnce && entryCount == 0) {
            backPressedOnce = true;
            Toast.makeText(this, R.string.tab_again_to_exit, Toast.LENGTH_SHORT).show();
    
            // The Handler is created on the calling UI thread, so the runnable runs there after
            // 2000 ms.
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
        else {
            super.onBackPressed();
        }
    }
   

}
