/*
 * Handles pull-to-refresh on the post list: pulling up loads the fragment's current page, and
 * pulling down sets reloadPending and loads page 1. Without a network connection, either pull runs
 * ClosePullToRefresh instead of loading.
 */
package app.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gartavan.android.fragment.postList.PostListFragment;

public final class PostListPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PostListFragment fragment; 
	
	public PostListPullListener (PostListFragment _fragment) {
		fragment = _fragment;
	}
	
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (AppHelper.isNetworkConnected())
			fragment.loadPosts(fragment.page);
		else
			fragment.new ClosePullToRefresh().execute();
	}

	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (AppHelper.isNetworkConnected()) {
			// reloadPending is set before loadPosts starts, so it is already true while that load
			// runs.
			fragment.reloadPending = true;
			fragment.loadPosts(1);
		} else
			fragment.new ClosePullToRefresh().execute();
	}

}
