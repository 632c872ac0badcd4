/*
 * Starts the login activity from the owning fragment with the isRegister extra set to true.
 * Because the activity is started through the fragment and nothing is finished, the walkthrough
 * stays underneath, and Back returns to it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.login.MyLoginActivity;

/**
 * The walkthrough's "sign up" button: opens the login activity flagged as a registration.
 */
final class SignUpClickListener implements View.OnClickListener {

	private WalkthroughFragment owner;

	SignUpClickListener(WalkthroughFragment walkthroughFragment) {
		owner = walkthroughFragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), MyLoginActivity.class);
		intent.putExtra("isRegister", true);
		owner.startActivity(intent);
	}
}
