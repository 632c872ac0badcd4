/*
 * Sets the shared container layout and adds an ExplorerFragment on first creation only.
 */
package com.gartavan.android.explorer;

import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

import app.ui.ExplorerFragment;

/**
 * The Explorer tab: hosts ExplorerFragment in R.id.container under the navigation bar.
 */
public class ExplorerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_hot supplies the R.id.container that the fragment goes into.
		setContentView(R.layout.activity_hot);

		// After recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new ExplorerFragment()).commit();
		}
	}
}
