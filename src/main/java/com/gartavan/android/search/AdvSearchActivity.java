/*
 * Shows the category search screen, sliding in from the bottom on entry and leaving with a top
 * slide on back. On start it creates the shared ActivityTracker if none exists, reports the start
 * and sets MainActivity.skipNextResume; on stop it reports the stop.
 */
package com.gartavan.android.search;

import android.app.Activity;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.MainActivity;

import app.ui.ActivityTracker;
import app.ui.CategorySearchFragment;

public class AdvSearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_adv_search);
		overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_bottom);
		
		// Adds the fragment only on first creation, because a restored instance already has it in
		// the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new CategorySearchFragment()).commit();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (ActivityTracker.instance == null) {
			ActivityTracker.instance = new ActivityTracker(this);
		}
		ActivityTracker.instance.activityStarted(this);
		MainActivity.skipNextResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (ActivityTracker.instance == null) {
			ActivityTracker.instance = new ActivityTracker(this);
		}
		ActivityTracker.instance.activityStopped();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed() so that it sets the exit animation of the finishing
		// activity.
		overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_top);
	}
}
