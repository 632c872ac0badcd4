/*
 * Shows the post in a PostMapFragment added over the post content and placed on the back stack, so
 * Back returns to the post.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.hot.PostMapFragment;

final class PostMapClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		// make sure the fragment have been in the front
		if (f.getFragmentManager().findFragmentById(R.id.container) instanceof PostContentFragment) {
			FragmentTransaction ft = f.getFragmentManager().beginTransaction();
			ft.add(R.id.container, PostMapFragment.newInstance(PostContentFragment.getPost(f)));
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	PostMapClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
