/*
 * Back button click handler that pops the navigation bar fragment's back stack. fragmentManager
 * must already have been set through NavigationBarFragment.setFragmentManager.
 */
package app.ui;

import android.view.View;

final class BackButtonListener implements
		View.OnClickListener {

	private NavigationBarFragment fragment;

	BackButtonListener(NavigationBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.fragmentManager.popBackStack();
	}
}
