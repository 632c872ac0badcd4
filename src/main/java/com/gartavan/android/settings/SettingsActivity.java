/*
 * Shows the settings screen: the activity sets its layout, puts a new SettingsFragment into
 * R.id.container on a fresh start, and hands every activity result on to whatever fragment that
 * container then holds, so results of screens the fragment starts through this activity reach it.
 */
package com.gartavan.android.settings;

import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

import app.ui.SettingsFragment;

/**
 * The Settings tab: hosts SettingsFragment in R.id.container (the navigation bar is MainActivity's).
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);

		// After recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new SettingsFragment()).commit();
		}
	}

	/**
	 * Passes results on to the fragment in the container: the destinations (4), the gallery (6),
	 * the camera (7) and the crop screen (6709), which the settings start from this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment is looked up anew for each result, so the result reaches the instance
		// current at that time, including one the fragment manager restored after recreation.
		getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
	}
}
