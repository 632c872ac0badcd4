/*
 * Shows the hot feed: a pull-to-refresh list of posts loaded page by page, plus hot cities and
 * themes that are handed to the BannerListAdapter. loadPosts sends the page number, sort order,
 * user and locale to the server. handleAction sorts each response by its URL: it replaces or
 * appends posts, patches a single updated post, or reloads after a favourites update. When the
 * search result returns with request code 4, onActivityResult posts the new favourites, and that
 * response triggers a reload from page 1. onLocationChanged keeps a fix for the location sort.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;

public final class HotFragment
        extends PostListFragment
        implements Resettable, LocationListener
{
    private PostClickListener postClickListener = new PostClickListener(this);
    private HotCityClickListener cityClickListener = new HotCityClickListener(this);
    private ThemeClickListener themeClickListener = new ThemeClickListener(this);
    private SearchClickListener searchClickListener = new SearchClickListener(this);
    private SortClickListener2 tabClickListener = new SortClickListener2(this);

    TextView timeButton;
    TextView popularButton;
    TextView locationButton;

    /**
     * Set by onLocationChanged. loadPosts reads it when sortField is "location", so a fix must
     * exist by that time.
     */
    Location location;
    LocationManager locationManager;
    /**
     * The column sent in the seq parameter. "location" switches the order to ascending and adds
     * coordinates; any other value sorts descending.
     */
    String sortField = "post_time";


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Fetched here, once the activity exists, because onLocationChanged calls removeUpdates on
        // it.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_hot, null);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.hotList_listView);
        listView.setOnRefreshListener(createRefreshListener());
        ListView actualListView = listView.getRefreshableView();
        adapter = new BannerListAdapter(activity, postClickListener, cityClickListener, themeClickListener);
        actualListView.setAdapter(adapter);

        progressBar = (ProgressBar) rootView.findViewById(R.id.hotList_progressBar);
        noResultView = (RelativeLayout) rootView.findViewById(R.id.hotList_noResultView);
        noInternetView = (RelativeLayout) rootView.findViewById(R.id.hotList_noInternetView);
        retryButton = (Button) rootView.findViewById(R.id.noInternet_tryAgain);
        retryButton.setOnClickListener(retryClickListener);
        timeButton = (TextView) rootView.findViewById(R.id.hot_timeBtn);
        // Time is the tab selected at start, which matches the initial post_time sort field.
        timeButton.setSelected(true);
        timeButton.setOnClickListener(tabClickListener);
        popularButton = (TextView) rootView.findViewById(R.id.hot_popularBtn);
        popularButton.setOnClickListener(tabClickListener);
        locationButton = (TextView) rootView.findViewById(R.id.hot_locationBtn);
        locationButton.setOnClickListener(tabClickListener);
        return rootView;
    }

    @Override
    public void reset()
    {
        // Sets up the shared navigation bar for this screen: shown, background style on, the
        // second and sixth buttons visible, and the search handler registered through
        // setLovePlaceClickListener.
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(true);
        NavigationBarFragment.setButtonVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                                                  View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        NavigationBarFragment.setLovePlaceClickListener(searchClickListener);
    }

    @Override
    public void loadPosts(int page)
    {
        // Every request carries page, uid, locale, the two flags and seq. For example, sortField
        // "post_time" gives seq "post_time DESC", while "location" gives "location ASC" plus lon
        // and lat.
        RequestParams params = new RequestParams("page", String.valueOf(page));
        String sort = "DESC";
        if (sortField.equals("location"))
        {
            sort = "ASC";
            params.put("lon", String.valueOf(location.getLongitude()));
            params.put("lat", String.valueOf(location.getLatitude()));
        }

        AppConfig config = AppConfig.getInstance();
        params.put("uid", config.session == null ? "-1" : String.valueOf(config.session.id));
        // The content_language preference is an index into LocaleManager.languageCodes, defaulting
        // to 1 when unset. A stored value outside the array would throw.
        params.put("locale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("content_language", 1)]);
        params.put("getThemesAndHotCities", "1");
        params.put("isSearchCities", "1");
        params.put("seq", sortField+" "+sort);
        // Passes this fragment along with a fresh PostListResponse; handleAction below tells the
        // responses apart by URL.
        HttpPoster.post(params, new PostListResponse(), "https://prod.service.example/clients/getPosts", this);
    }

    @Override
    protected ItemListAdapter createAdapter()
    {
        return new BannerListAdapter(activity, postClickListener, cityClickListener, themeClickListener);
    }

    @Override
    public void handleAction(ApiResponse response)
    {
        // Responses are matched by URL, so these strings must equal the ones used when posting.
        // Any other URL is treated as a post list.
        if (response.getUrl().equals("https://prod.service.example/clients/updateFavouritePlaces"))
        {
            LoginResponse loginResponse = (LoginResponse) response;
            if (loginResponse.user != null)
            {
                AppConfig.getInstance().updateSession(loginResponse.user);
                // Marks the next list response as a full replacement, then requests page 1 with
                // the updated favourites.
                reloadPending = true;
                loadPosts(1);
            }
        }
        else if (response.getUrl().equals("http://prod.service.example/clients/getPost"))
        {
            // Only the first post in the response is used. It replaces the item with the same id,
            // and a postUpdated broadcast carries its counts and bookmark state to any registered
            // receiver.
            PostDetail item = ((PostListResponse) response).posts.get(0);
            for (int i = 0; i < adapter.getItems().size(); i++)
            {
                if (adapter.getItems().get(i).getId().equals(item.getId()))
                {
                    adapter.setItem(i, item);
                    Intent intent = new Intent("postUpdated");
                    intent.putExtra("pid", item.getId());
                    intent.putExtra("locale", item.getLocale());
                    intent.putExtra("view_count", item.viewCount);
                    intent.putExtra("like_count", item.likeCount);
                    intent.putExtra("isBookmarked", item.bookmarked);
                    activity.sendBroadcast(intent);
                    break;
                }
            }
        }
        else
        {
            PostListResponse postList = (PostListResponse) response;
            // A pending reload replaces the items, hot cities and themes, and sets page to 2
            // because page 1 has just loaded. Otherwise a non-empty page is appended and page
            // advances by one. An empty page leaves the list unchanged.
            if (reloadPending)
            {
                adapter.setItems(postList.posts);
                ((BannerListAdapter)adapter).featured = postList.hotCities;
                ((BannerListAdapter)adapter).ads = postList.themes;
                reloadPending = false;
                page = 2;
            }
            else if (postList.posts.size() > 0)
            {
                page++;
                adapter.addItems(postList.posts);
                ((BannerListAdapter)adapter).featured = postList.hotCities;
                ((BannerListAdapter)adapter).ads = postList.themes;
            }
            // The empty state follows the adapter's count after the merge, so an empty later page
            // keeps the earlier rows visible.
            if (adapter.getCount() > 0) {
                noResultView.setVisibility(View.GONE);
            }
            else {
                noResultView.setVisibility(View.VISIBLE);
            }
            listView.onRefreshComplete();
            progressBar.setVisibility(View.GONE);
        }
        // Runs for every kind of response, including the single-post update.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the code SearchClickListener uses when it starts the search activity.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK)
        {
            ArrayList<Integer> places = data.getIntegerArrayListExtra("placeIds");
            ArrayList<Integer> types = data.getIntegerArrayListExtra("typesIds");
            // TextUtils.join gives comma-separated ids: [3, 7] becomes "3,7". An empty list gives
            // "", which becomes "Nil" for places and "-1" for types.
            String placeIds = TextUtils.join(",", places);
            String typeIds = TextUtils.join(",", types);
            placeIds = placeIds.isEmpty() ? "Nil" : placeIds;
            typeIds = typeIds.isEmpty() ? "-1" : typeIds;
            // The update is only posted when either list differs from the session, ignoring case,
            // or without a session (then as uid "-1").
            if (AppConfig.getInstance().session == null || !placeIds.equalsIgnoreCase(AppConfig.getInstance().session.status) || !typeIds.equalsIgnoreCase(AppConfig.getInstance().session.reply))
            {
                RequestParams params = new RequestParams();
                params.put("places", placeIds);
                params.put("types", typeIds);
                AppConfig config = AppConfig.getInstance();
                params.put("uid", config.session == null ? "-1" : String.valueOf(config.session.id));
                // The LoginResponse comes back through handleAction, which refreshes the session
                // and reloads the list.
                HttpPoster.post(params, new LoginResponse(), "https://prod.service.example/clients/updateFavouritePlaces", this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Keeps the first non-null fix and then removes updates, so later movement is not tracked.
        if (location != null)
        {
            location.getLatitude();
            location.getLongitude();
            location.getProvider();
            this.location = location;
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
