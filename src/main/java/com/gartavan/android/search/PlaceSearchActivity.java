/*
 * Shows the place search fragment with no custom transition. On start and stop it reports to the
 * shared ActivityTracker, creating the tracker first if it is absent; on start it also sets
 * MainActivity.skipNextResume.
 */
package com.gartavan.android.search;

import android.app.Activity;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.MainActivity;

import app.ui.ActivityTracker;

public class PlaceSearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_place_search);
		
		// Skipped on recreation, since the fragment manager restores the fragment already in the
		// container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceSearchFragment()).commit();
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
}
