/*
 * Opens the post's URL in a WebViewFragment stacked over the post content.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

/**
 * linked to post content URL
 */
final class ImageDetailClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		// make sure the fragment have been in the front
		if (f.getFragmentManager().findFragmentById(R.id.container) instanceof PostContentFragment) {
			FragmentTransaction ft = f.getFragmentManager().beginTransaction();
			ft.add(R.id.container, WebViewFragment.newInstance(
					PostContentFragment.getPost(f).getUrl()));
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	ImageDetailClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
