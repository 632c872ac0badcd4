/*
 * Launches ImagePickerActivity from the fragment's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.hot.ImagePickerActivity;

/**
 * Click to pick an image
 */
final class PickImageClickListener implements View.OnClickListener {
	PickImageClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	@Override
	public final void onClick(View v) {
		// start the image picker
		f.activity.startActivityForResult(new Intent(f.activity, ImagePickerActivity.class), 6);
	}

	private PostContentFragment f;
}
