/*
 * Shows paged results of a category search in a pull-to-refresh list, where only a pull at the end
 * fires the refresh listener. onResume starts again from page 1 whenever the list is empty or the
 * content language preference has changed. loadPage posts a request, and handleAction either
 * appends a returned page, advancing the page counter, or swaps in a single refreshed post and
 * rebroadcasts it. A broadcast receiver, registered in onActivityCreated and unregistered in
 * onDestroy, reacts to post refresh and database refresh events. Request parameter names and the
 * single-post URL are built by decode from a static byte table.
 */
package com.gartavan.android.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import app.ui.AppConfig;
import app.ui.ApiResponse;
import app.ui.BaseFragment;
import app.ui.CategoryItemClickListener;
import app.ui.CategoryRefreshListener;
import app.ui.HttpPoster;
import app.ui.LocaleManager;
import app.ui.NavigationBarFragment;
import app.ui.PostDetail;
import app.ui.PostListAdapter;
import app.ui.PostListResponse;
import app.ui.AppHelper;
import app.ui.Resettable;

public final class CategorySearchResultFragment extends BaseFragment implements Resettable {

    // packed data read by decode()
    private static final byte[] STRING_TABLE = {43, -37, -80, -8, 11, 4, 13, -10, 9, 33, -49, 2, 13, -4, 0, 1, -19, -2, 57, -55,
            0, -5, -2, 30, -28, 11, 2, -20, 14, 0, -13, -1, 3, 53, 10, -1, -66, -3, 2, 10, 53, -71, 1, 16, -6, -1, 0,
            54, -54, -13, 1, 61, -53, -10, 2, 3, -10, -7, 0, 67, -57, 1, -16, 35, -32, -5, -2, 14, -7, 1, -13, -1, 3,
            53, 10, -1, -66, -3, 2, 10, 53, -71, 1, 16, -6, -1, 0, 54, -54, -13, 1, 61, -53, -10, 2, 3, -10, -7, 0, 67,
            -51, -4, -19, 34, -19, 3, -18, 14, -6, -31, -20, 14, -3, -9, -4, -8, 37, -19, 3, -18, 14, -6, 21, -20, -15,
            -3, 8, -9, 45, -45, 16, -7, -7, 7, -10, -7, 3, 10, -3, -3, -15, -3, 2, 11, -3, -15, -1, 32, -20, -15, 2, 0,
            0, -6, 13, 42, 25, 1, -16, 83, -83, 12, -13, -5, 15, -15, -2, 83, -81, 14, -7, 1, 42, -4, 11, 1, -12, 6,
            -11, 48, -46, -1, 3, -3, 11, -18, 6, 5, 0, -6, 8, 10, -15, 6, 4, -5, 2, -3, 5, 5, -5, -13, -7, 6, -7, 0, -5,
            -2, 30, -28, 11, 2, -20, 14, 0, 12, 3, -19, 23, -5, -13, -7, 6, -7};

    /**
     * Number of the next page to request; it is reset to 1 in onResume and advanced only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Content language index from preferences, default 1, as of the last fill; onResume compares
     * it to detect a change.
     */
    private int currentLanguage;

    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private RelativeLayout noResultView;
    private PostListAdapter adapter;
    private CategoryRefreshListener refreshListener;
    private CategoryItemClickListener itemClickListener;

    /**
     * Both listeners receive this fragment at construction, before any view exists.
     */
    public CategorySearchResultFragment() {
        refreshListener = new CategoryRefreshListener(this);
        itemClickListener = new CategoryItemClickListener(this);
    }

    /**
     * These static accessors expose private state and loading to code outside the class that holds
     * a fragment reference.
     */
    public static void requestPage(CategorySearchResultFragment fragment, int page) {
        fragment.loadPage(page);
    }

    public static int getPage(CategorySearchResultFragment fragment) {
        return fragment.page;
    }

    public static PostListAdapter getAdapter(CategorySearchResultFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public final void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        // Only the first of the ten navigation buttons is shown; the other nine are hidden.
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_list, null);

        listView = (PullToRefreshListView) v.findViewById(R.id.postList_listView);
        progressBar = (ProgressBar) v.findViewById(R.id.postList_progressBar);
        noResultView = (RelativeLayout) v.findViewById(R.id.postList_noResultView);
        ColorDrawable d = new ColorDrawable(getResources().getColor(R.color.search_list_divider));
        listView.getRefreshableView().setDivider(d);
        listView.getRefreshableView().setDividerHeight(1);

        //set pullToRefresh mode
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        //setting onRefresh listener
        listView.setOnRefreshListener(refreshListener);

        //setting onItemClickListener
        ListView actualListView = listView.getRefreshableView();
        actualListView.setOnItemClickListener(itemClickListener);

        // The adapter is recreated with each view, so it starts empty and onResume then loads page
        // 1.
        adapter = new PostListAdapter(activity);
        actualListView.setAdapter(adapter);

        // Return the fragment view
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        currentLanguage = LocaleManager.getInstance().prefs.getInt("content_language", 1);

        //Intent filter for refreshing
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshPost");
        filter.addAction(DatabaseManager.refreshAction);
        // The receiver is registered here and unregistered in onDestroy, so it stays active while
        // the fragment is paused or stopped.
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public final void onResume() {
        super.onStart(); //call super's onStart

        //loading items, if those are not available
        if (adapter.getCount() == 0 || currentLanguage != LocaleManager.getInstance().prefs.getInt("content_language", 1)) {
            //clear adapter, if language is changed.
            if (currentLanguage != LocaleManager.getInstance().prefs.getInt("content_language", 1)) {
                // Example: if the stored language index changes from 1 to 2, the old rows are
                // dropped and currentLanguage becomes 2 before page 1 is reloaded. An empty list
                // with an unchanged language reloads page 1 without clearing anything.
                adapter.clearItems();
                currentLanguage = LocaleManager.getInstance().prefs.getInt("content_language", 1);
            }
            page = 1;
            loadPage(page);
        }
    }

    @Override
    public final void onDestroy() {
        //unregister broadcast receiver
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * The parameter page shadows the field, so a caller may request any page, while the field
     * itself changes only in onResume and handleAction.
     */
    private void loadPage(int page) {
        // decoded values are unused here
        decode(105, 27, -STRING_TABLE[100]);
        decode(153, STRING_TABLE[43], STRING_TABLE[164]);
        byte first = STRING_TABLE[15];
        String requestValue = decode(191, first, first | 0x48);
        byte second = STRING_TABLE[14];
        String categoryValue = decode(169, second, second | 0x45);
        RequestParams params = new RequestParams(decode(132, STRING_TABLE[187], STRING_TABLE[177]), requestValue);
        params.put(decode(185, STRING_TABLE[5], STRING_TABLE[11]), categoryValue);
        String languageKey = decode(169, STRING_TABLE[187], STRING_TABLE[34]);
        // The language code is looked up with the same preference index, default 1, that onResume
        // compares.
        params.put(languageKey, LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("content_language", 1)]);
        String userKey = decode(STRING_TABLE[14], STRING_TABLE[11], STRING_TABLE[15]);
        AppConfig config = AppConfig.getInstance();
        // Without a session the user parameter is sent as "-1".
        params.put(userKey, (config.session == null) ? "-1" : String.valueOf(config.session.id));
        params.put(decode(63, STRING_TABLE[32], STRING_TABLE[177]), String.valueOf(page));

        // An empty PostListResponse is supplied for the reply, and this fragment is passed as the
        // handler.
        HttpPoster.post(params, new PostListResponse(), decode(-STRING_TABLE[36], 39, STRING_TABLE[28]), this);
    }

    /**
     * Process and apply the response to the adapter
     */
    @Override
    public final void handleAction(ApiResponse response) {
        // decoded values are unused here
        decode(105, 27, -STRING_TABLE[100]);
        decode(137, STRING_TABLE[43], STRING_TABLE[177]);
        // A reply for the single-post URL carries one refreshed post; any other reply is treated
        // as a page of the list.
        if (response.getUrl().equals(decode(STRING_TABLE[156] + 1, STRING_TABLE[116], STRING_TABLE[28]))) {
            // Only the first post is used, and the loop stops at the first row with a matching id,
            // so any later row with the same id is left unchanged.
            PostDetail selectedItem = ((PostListResponse) response).posts.get(0);
            //loop through the adapter and find the necessary object from the given post id
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItemId(i) == selectedItem.getId().intValue()) {
                    adapter.setItem(i, selectedItem);

                    //broadcast the updated post
                    Intent refreshIntent = new Intent(decode(201, STRING_TABLE[34], STRING_TABLE[177]));
                    // The extras carry the post's id, locale, view count, like count and bookmark
                    // state for any receiver of the broadcast.
                    refreshIntent.putExtra(decode(189, STRING_TABLE[11], STRING_TABLE[177]), selectedItem.getId());
                    refreshIntent.putExtra(decode(169, STRING_TABLE[187], STRING_TABLE[34]), selectedItem.getLocale());
                    refreshIntent.putExtra(decode(211, STRING_TABLE[8], STRING_TABLE[14]), selectedItem.viewCount);
                    refreshIntent.putExtra(decode(192, STRING_TABLE[8], STRING_TABLE[34]), selectedItem.likeCount);
                    refreshIntent.putExtra(decode(174, STRING_TABLE[4], STRING_TABLE[6]), selectedItem.bookmarked);

                    activity.sendBroadcast(refreshIntent);

                    decode(105, 27, -STRING_TABLE[100]);
                    decode(STRING_TABLE[11], STRING_TABLE[156] - 1, STRING_TABLE[32]);
                    break;
                }
            }
        } else {
            PostListResponse listResponse = (PostListResponse) response;
            progressBar.setVisibility(View.GONE);
            // Example: on page 1, a reply with three posts appends them and page becomes 2. An
            // empty reply on page 1 shows the no-result view, while an empty reply on a later page
            // leaves the list as it is.
            if (listResponse.posts.size() > 0) {
                //added item into the adapter
                page++;
                adapter.addItems(listResponse.posts);
            } else if (page == 1) {
                noResultView.setVisibility(View.VISIBLE);
            }

            //notifying pulltorefresh listview to finish
            listView.onRefreshComplete();
        }

        // Runs for both kinds of reply, so the list redraws after a row swap or an append.
        adapter.notifyDataSetChanged();
    }

    // Decodes a string from the packed data table.
    private static String decode(int offset, int length, int seed) {
        byte[] data = STRING_TABLE;
        // Reading starts four bytes past offset. The first character code is 118 - seed, and each
        // following code subtracts the next table byte plus one, giving length + 1 characters in
        // all.
        int index = offset + 4;
        // For example, seed 0 gives a first code of 118, and a table byte of 5 then gives 112.
        int value = 118 - seed;
        int pos = 0;
        int size = length + 1;
        byte[] out = new byte[size];
        int last = size - 1;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the
                // char b & 0xFF. The result is interned, so equal strings share one instance.
                return new String(out, 0).intern();
            }
            pos++;
            value = -data[index] + value - 1;
            index++;
        }
    }

    /**
     * Waits half a second on a background thread, then ends the pull-to-refresh animation on the
     * UI thread in onPostExecute.
     */
    public class closePullToRefresh extends AsyncTask {
        private CategorySearchResultFragment fragment = CategorySearchResultFragment.this;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            fragment.listView.onRefreshComplete();
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if ("refreshPost".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // A missing post_id gives -1, which skips the update entirely.
                int postId = bundle.getInt("post_id", -1);
                String language = bundle.getString("locale", "");
                if (postId != -1) {
                    int currentLang = LocaleManager.getInstance().prefs.getInt("content_language", 1);
                    //ignore the broadcast, if language is changed
                    if (language.equalsIgnoreCase(LocaleManager.languageCodes[currentLang])) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            // Each row with that id issues its own request, with this fragment as
                            // the target.
                            if (adapter.getItemId(i) == postId) {
                                //if id found, make an API request and update the corresponding post
                                AppHelper.requestPost(postId, language, CategorySearchResultFragment.this);
                            }
                        }
                    }
                }
                // Returns so that a refreshPost intent never reaches the database branch below.
                return;
            }
            if (DatabaseManager.refreshAction.equals(intent.getAction())) {
                //disallow comments on all loaded posts
                for (PostDetail pd : adapter.getItems()) {
                    // Clears the bookmarked flag on every loaded post.
                    pd.bookmarked = false;
                }
            }
        }
    };

}
