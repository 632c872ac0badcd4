/*
 * Sets the shared container layout and adds a FolderListFragment, but only on first creation. It
 * also forwards every activity result to whatever fragment the container holds at that moment.
 */
package com.gartavan.android.bookmark;

import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

import app.ui.FolderListFragment;

/**
 * The Bookmark tab: hosts FolderListFragment in R.id.container (the navigation bar is MainActivity's).
 */
public class BookmarkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_hot supplies the R.id.container that the fragment goes into.
		setContentView(R.layout.activity_hot);

		// After recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new FolderListFragment()).commit();
		}
	}

	/**
	 * Passes results on to the fragment in the container.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment manager is asked for the current fragment each time, so a restored or
		// replaced fragment still receives the result.
		getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
	}
}
