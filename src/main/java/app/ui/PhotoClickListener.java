/*
 * Opens a PhotoGallery at the tapped photo, passing along the fragment's images and image URLs.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.gartavan.android.R;
import com.gartavan.android.hot.PhotoGallery;

/**
 * Photo click listener
 */
final class PhotoClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		ImageView imageView = (ImageView) v;
		// Taps on an image that has no drawable yet are ignored, so a photo still loading does not
		// open the gallery.
		if (imageView.getDrawable() == null) {
			return;
		}

		// make sure the fragment have been in the front
		if (f.getFragmentManager().findFragmentById(R.id.container) != f) {
			return;
		}

		// show the image gallery
		int index = v.getId();
		FragmentTransaction ft = f.getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(R.id.container, PhotoGallery.newInstance(f.images, f.imageUrls, index));
		ft.addToBackStack(null);
		ft.commit();
	}

	PhotoClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
