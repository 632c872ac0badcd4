/*
 * Click handler bound to one PostListFragment.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.fragment.postList.PostListFragment;

/**
 * Click listener that re-runs {@link PostListFragment#onResume()}.
 */
public final class PostListRetryListener implements View.OnClickListener {
	private PostListFragment fragment;

	public PostListRetryListener(PostListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// onResume is called directly, outside the lifecycle, so whatever it starts runs again on
		// each click.
		fragment.onResume();
	}
}
