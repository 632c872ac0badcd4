/*
 * Pull-to-refresh handler for CategoryPostListFragment. Pulling up loads the fragment's current
 * page, but only for category lists while online. Otherwise it runs the fragment's
 * ClosePullToRefresh task so that nothing is requested. Pulling down sets reloadPending and loads
 * page 1.
 */
package app.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PostListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  private CategoryPostListFragment fragment;

  PostListRefreshListener(CategoryPostListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Check network then load next page if available when scrolled to bottom.
   */
  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    if (AppHelper.isNetworkConnected()) {
      // only category lists are paged
      if (fragment.type.equalsIgnoreCase("category")) {
        fragment.loadPosts(fragment.page);
      } else {
        // ClosePullToRefresh is an inner class of the fragment, so it is built through the
        // fragment instance.
        fragment.new ClosePullToRefresh().execute();
      }
    } else {
      fragment.new ClosePullToRefresh().execute();
    }
  }

  /**
   * Check network then reload the first page when pulled down at the top.
   */
  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    if (AppHelper.isNetworkConnected()) {
      // The flag is set before the request starts, so it is already set whenever the response is
      // handled.
      fragment.reloadPending = true;
      fragment.loadPosts(1);
    } else {
      fragment.new ClosePullToRefresh().execute();
    }
  }
}
