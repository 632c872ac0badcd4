/*
 * Opens the tapped post in a PostContentFragment added over the list in R.id.container. It uses
 * slide animations and adds a back stack entry so that back returns to the list.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;
import com.gartavan.android.fragment.postList.PostListFragment;

/**
 * Listener for item click on ListView of {@link PostListFragment}.
 */
public final class PostListItemClickListener implements
		AdapterView.OnItemClickListener {
	private PostListFragment fragment;
	
	public PostListItemClickListener (PostListFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// open items
		Fragment parentFragment = fragment.getFragmentManager().findFragmentById(R.id.container);
		// If another fragment is already on top in the container, the click is ignored.
		if (parentFragment instanceof PostListFragment) {
			FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();

			transaction.setCustomAnimations(
					R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
					R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);
			// Subtracts one from the position, so row 1 opens item 0.
			transaction.add(
					R.id.container,
					PostContentFragment
							.newInstance(fragment.adapter.getItems().get(position - 1)));
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
} // end PostListItemClickListener
