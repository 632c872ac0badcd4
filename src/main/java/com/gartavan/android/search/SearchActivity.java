/*
 * Hosts one container that holds a LocationSearchFragment, and passes activity results to
 * whichever fragment is in that container.
 */
package com.gartavan.android.search;

import android.content.Intent;
import android.os.Bundle;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

import app.ui.LocationSearchFragment;

public class SearchActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// On recreation the fragment manager restores the fragment itself, so adding one here
		// would create a second copy.
		if (savedInstanceState == null) {
			//initial fragment
			getFragmentManager().beginTransaction()
					.add(R.id.container, new LocationSearchFragment()).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		//redirect the result to the fragment
		getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
	}
	
}
