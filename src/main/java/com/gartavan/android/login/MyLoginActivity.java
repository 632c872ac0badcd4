/*
 * Hosts either the registration or the login screen in one container, choosing by the boolean
 * intent extra "isRegister", which defaults to false and so to login. It plays a card-flip
 * animation on entry and on back, and reports start and stop to the shared ActivityTracker.
 * Activity results are forwarded to whichever fragment fills the container.
 */
package com.gartavan.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.MainActivity;

import app.ui.ActivityTracker;
import app.ui.LoginFragment;
import app.ui.RegisterFragment;

public class MyLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		overridePendingTransition(R.anim.card_flip_left_in,
				R.anim.card_flip_left_out);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the existing one and replacing it here would discard that state.
		if (savedInstanceState == null) {
			boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
			if(isRegister)
			{
				getFragmentManager().beginTransaction()
				.replace(R.id.container, new RegisterFragment()).commit();
			}
			else
			{
				getFragmentManager().beginTransaction()
				.replace(R.id.container, new LoginFragment()).commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Creates the shared tracker on first use, so the start report below always has an
		// instance to call.
		if (ActivityTracker.instance == null) {
			ActivityTracker.instance = new ActivityTracker(this);
		}
		ActivityTracker.instance.activityStarted(this);
		// Sets the static skipNextResume flag on MainActivity each time this screen starts.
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results arrive at the activity first, so they are handed on to the fragment currently in
		// the container.
		getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.card_flip_left_in,
				R.anim.card_flip_left_out);
	}
}
