/*
 * Handles a pull-to-refresh gesture on the category result list. With a network connection it asks
 * the fragment to request the page it currently stores; without one it runs the fragment's
 * closePullToRefresh task with no arguments instead.
 */
package app.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gartavan.android.search.CategorySearchResultFragment;

public final class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    private CategorySearchResultFragment fragment;

    public CategoryRefreshListener(CategorySearchResultFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (AppHelper.isNetworkConnected())
            CategorySearchResultFragment.requestPage(fragment, CategorySearchResultFragment.getPage(fragment));
        else
            fragment.new closePullToRefresh().execute(new Integer[0]);
    }
}
