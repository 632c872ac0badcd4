/*
 * Shows the child categories of one parent category as a grid. onCreateView builds the grid, its
 * adapter and click listener, and the offline view with its retry button. onResume checks the
 * network and, when online, posts a request for the children of cid. handleAction then swaps the
 * returned list into cities and refreshes the grid. The retry button calls onResume again, so
 * every reload takes that same path.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public final class CityFragment extends BaseFragment implements Resettable {

    /**
     * Id of the parent category whose children are listed, sent as "cid".
     * ExplorerFragment.openCategory sets it before the fragment is added; if it is never set, it
     * stays 0.
     */
    int cid;

    private Button tryAgainButton;
    private CityAdapter adapter;
    private GridView gridView;
    /**
     * Backing list read by CityAdapter on every call. It starts empty, so the grid shows nothing
     * until the first response arrives.
     */
    private ArrayList<Category> cities = new ArrayList<Category>();
    private RelativeLayout noInternetView;
    private RetryClickListener retryListener = new RetryClickListener(this);

    /**
     * Shows the navigation bar with only the first of its ten button slots visible.
     */
    @Override
    public void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explorer_city, null);

        adapter = new CityAdapter(activity);
        gridView = (GridView) view.findViewById(R.id.explorerCity_gridView);
        gridView.setAdapter(adapter);
        // The listener keeps this fragment so it can check that the grid is on top and reach its
        // FragmentManager.
        gridView.setOnItemClickListener(new CityClickListener(this));

        noInternetView = (RelativeLayout) view.findViewById(R.id.explorerCity_noInternetView);
        tryAgainButton = (Button) view.findViewById(R.id.noInternet_tryAgain);
        tryAgainButton.setOnClickListener(retryListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, the no-internet view is shown and no request is made; tapping try again
        // reruns this method.
        if (! AppHelper.isNetworkConnected()) {
            noInternetView.setVisibility(View.VISIBLE);
            return;
        } else {
            noInternetView.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        LocaleManager lm = LocaleManager.getInstance();
        // The preference must already hold an index. With the -1 default, languageCodes[-1] throws
        // ArrayIndexOutOfBoundsException.
        int idx = lm.prefs.getInt("ui_language", -1);
        String locale = LocaleManager.languageCodes[idx];
        params.put("locale", locale);
        params.put("cid", String.valueOf(cid));
        String url = "http://prod.service.example/clients/getChildCategories";
        // handleAction casts whatever response it receives to CountryListResponse.
        HttpPoster.post(params, new CountryListResponse(), url, this);
    }

    @Override
    public void handleAction(ApiResponse response) {
        // Only the sizes are compared. A new list with the same count is ignored, so for example 4
        // cities followed by a different 4 leaves the grid unchanged, and an empty reply while
        // cities is empty also changes nothing.
        if (cities.size() != ((CountryListResponse) response).countries.size()) {
            // The response's own list becomes the adapter's data.
            cities = ((CountryListResponse) response).countries;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter reads the outer cities field on each call, so the list reassigned in
     * handleAction is used once notifyDataSetChanged runs.
     */
    final class CityAdapter extends BaseAdapter {
        private Activity activity;

        public CityAdapter(Activity act) {
            activity = act;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int idx) {
            return cities.get(idx);
        }

        @Override
        public long getItemId(int idx) {
            // The row id is the category id.
            return cities.get(idx).id;
        }

        @Override
        public View getView(int idx, View reuse, ViewGroup parent) {
            ExplorerCountryButton button;
            if (reuse == null) {
                // Each cell is a square half the screen width on a side; for example, a
                // 1080-pixel-wide screen gives 540 by 540.
                int width = MyApplication.getScreenWidth() / 2;
                int height = MyApplication.getScreenWidth() / 2;
                button = new ExplorerCountryButton(activity, cities.get(idx), width, height);
                button.setLayoutParams(new
                            AbsListView.LayoutParams(
                                MyApplication.getScreenWidth() / 2,
                                MyApplication.getScreenWidth() / 2
                        ));
            } else {
                // Recycled views are always ExplorerCountryButton, since this adapter creates no
                // other kind; setCity points the cell at the new category.
                button = (ExplorerCountryButton) reuse;
                button.setCity(cities.get(idx));
            }

            return button;
        }
    }
}
