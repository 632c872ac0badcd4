package com.gartavan.android.hot;

import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

import app.ui.HotFragment;

/**
 * The Hot tab: hosts HotFragment in R.id.container under the navigation bar.
 */
public class HotActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);

		// After recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new HotFragment()).commit();
		}
	}

	/**
	 * Passes results on to the fragment in the container (advanced search's favourite places).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
	}
}
