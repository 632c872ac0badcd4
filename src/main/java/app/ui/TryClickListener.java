/*
 * Starts MainActivity from the walkthrough's host activity and then finishes that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartavan.android.activity.MainActivity;

/**
 * The walkthrough's "try" button: opens the main screen in place of the launcher.
 */
final class TryClickListener implements View.OnClickListener {

	private WalkthroughFragment owner;

	TryClickListener(WalkthroughFragment walkthroughFragment) {
		owner = walkthroughFragment;
	}

	@Override
	public final void onClick(View v) {
		Activity activity = owner.getActivity();
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing after the start keeps Back in MainActivity from returning to the walkthrough
		// or the splash.
		activity.finish();
	}
}
