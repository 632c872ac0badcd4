/*
 * Opens a ReviewFragment for the tapped review on top of the post content.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class ListItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		// make sure the fragment has been on the top
		if (f.getFragmentManager().findFragmentById(R.id.container) != f) {
			return;
		}
		// The view's tag must be an Integer index into the fragment's reviews list; a null tag
		// fails when it is unboxed.
		int position = (Integer) v.getTag();
		FragmentTransaction ft = f.getFragmentManager().beginTransaction();
		ft.add(R.id.container, ReviewFragment.newInstance(f.reviews.get(position)));
		ft.addToBackStack(null);
		ft.commit();
	}
	ListItemClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
