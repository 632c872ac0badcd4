/*
 * Lists the posts of one city or category, page by page, sorted by time or by popularity.
 * newInstance or ExplorerFragment.openCategory sets cityId. onCreateView binds the list, progress,
 * empty and offline views to the fields inherited from PostListFragment. loadPosts sends a request
 * for one page with the city, content locale, sort order and user id, and the response returns to
 * this fragment. SortClickListener changes sortField, resets the page to 1 and calls loadPosts
 * again.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartavan.android.R;
import com.gartavan.android.fragment.postList.PostListFragment;
import com.loopj.android.http.RequestParams;

public final class CityPostsFragment extends PostListFragment implements Resettable {

    /**
     * The city id is stored only in a field; no Bundle arguments are set.
     */
    public static CityPostsFragment newInstance(int cityId) {
        CityPostsFragment f = new CityPostsFragment();
        f.cityId = cityId;
        return f;
    }

    int cityId;
    TextView timeButton;
    TextView popularButton;
    /**
     * Column name sent in "seq" with " DESC" appended. SortClickListener switches it between
     * "post_time" and "popular", so a request carries for example "popular DESC".
     */
    String sortField = "post_time";
    private SortClickListener sortListener = new SortClickListener(this);

    /**
     * Shows the navigation bar with only the first of its ten button slots visible, the same as
     * CityFragment.
     */
    @Override
    public void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIS) {
        View view = inflater.inflate(R.layout.fragment_explorer_feed, null);

        // These fields are not declared here; they are inherited from PostListFragment.
        listView = (PullToRefreshListView) view.findViewById(R.id.explorerFeedList_listView);
        progressBar = (ProgressBar) view.findViewById(R.id.explorerFeedList_progressBar);
        noResultView = (RelativeLayout) view.findViewById(R.id.explorerFeedList_noResultView);
        noInternetView = (RelativeLayout) view.findViewById(R.id.explorerFeedList_noInternetView);
        retryButton = (Button) view.findViewById(R.id.noInternet_tryAgain);

        listView.setOnRefreshListener(createRefreshListener());
        ListView list = listView.getRefreshableView();
        list.setOnItemClickListener(itemClickListener);
        adapter = new PostListAdapter(activity);
        list.setAdapter(adapter);

        retryButton.setOnClickListener(retryClickListener);

        ColorDrawable dividerColor = new ColorDrawable(getResources().getColor(R.color.search_list_divider));
        // Gives the list a divider one pixel high in the search_list_divider color.
        listView.getRefreshableView().setDivider(dividerColor);
        listView.getRefreshableView().setDividerHeight(1);

        timeButton = (TextView) view.findViewById(R.id.explorerFeed_timeBtn);
        // Time sort starts selected to match the default sortField, so SortClickListener ignores
        // taps on it until popular has been chosen.
        timeButton.setSelected(true);
        timeButton.setOnClickListener(sortListener);

        popularButton = (TextView) view.findViewById(R.id.explorerFeed_popularBtn);
        popularButton.setOnClickListener(sortListener);

        return view;
    }

    @Override
    public void loadPosts(int page) {
        RequestParams params = new RequestParams("page", String.valueOf(page));
        params.put("cityId", String.valueOf(cityId));
        LocaleManager lm = LocaleManager.getInstance();
        // Unlike the UI language, a missing content language falls back to index 1.
        int idx = lm.prefs.getInt("content_language", 1);
        String locale = LocaleManager.languageCodes[idx];
        params.put("locale", locale);
        params.put("seq", sortField + " DESC");

        AppConfig config = AppConfig.getInstance();
        // Without a session the server gets uid "-1"; otherwise it gets the session's id.
        String userId = config.session == null ? "-1" : String.valueOf(config.session.id);
        params.put("uid", userId);

        String url = "https://prod.service.example/clients/getCityPosts";
        // This fragment is passed as the receiver of the parsed PostListResponse.
        HttpPoster.post(params, new PostListResponse(), url, this);
    }

    @Override
    protected ItemListAdapter createAdapter() {
        return new PostListAdapter(activity);
    }
}
