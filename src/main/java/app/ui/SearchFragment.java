/*
 * Lets the user search posts. Text edits and the keyboard search action call search(), which sends
 * the query, the session user id or -1, and the chosen content locale. handleAction either fills
 * the result adapter and toggles the no-result view, or replaces one refreshed post and
 * rebroadcasts it as postUpdated. A broadcast receiver registered in onActivityCreated and
 * unregistered in onDestroy handles two things. It re-requests listed posts reported refreshed in
 * the current content language. On a database refresh it clears their bookmark flags. Helper
 * listeners reach the adapter through getResultAdapter.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

public final class SearchFragment extends BaseFragment implements Resettable {

    /**
     * Created in the constructor, registered on the activity in onActivityCreated and unregistered
     * in onDestroy. Android throws if a receiver is unregistered without having been registered,
     * so this pairing must be kept.
     */
    private BroadcastReceiver refreshReceiver;
    /**
     * Package-visible; search() reads the query text from it.
     */
    EditText searchInput;

    /**
     * The listeners are built at construction and only touch views when they are invoked, which
     * happens after onCreateView.
     */
    private SearchTextWatcher textWatcher = new SearchTextWatcher(this);
    private ResultItemClickListener itemClickListener = new ResultItemClickListener(this);
    private BackClickListener2 closeClickListener = new BackClickListener2(this);
    private ClearInputListener clearClickListener = new ClearInputListener(this);

    private ImageView closeButton;
    private ImageView clearTextButton;
    /**
     * Created in onCreateView; the receiver and handleAction both dereference it.
     */
    private PostListAdapter resultAdapter;
    private RelativeLayout noResultView;


    public SearchFragment() {
        super();
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
                if ("refreshPost".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();

                    // -1 is the default when no post id is sent, and such broadcasts are skipped.
                    final int postId = bundle.getInt("post_id", -1);
                    final String locale = bundle.getString("locale", "");
                    if (postId != -1) {
                        // The content-language setting defaults to index 1 of languageCodes. Only
                        // broadcasts whose locale matches it, ignoring case, are handled.
                        final int setting = LocaleManager.getInstance().prefs.getInt("content_language", 1);
                        if (locale.equalsIgnoreCase(LocaleManager.languageCodes[setting])) {
                            //update refreshed Post
                            for (int i = 0; i < resultAdapter.getCount(); i++) {
                                // Each matching position triggers a fetch, and this fragment is
                                // passed as the callback target.
                                if (resultAdapter.getItemId(i) == postId) {
                                    AppHelper.requestPost(postId, locale, SearchFragment.this);
                                }
                            }
                        }
                    }
                } else if (DatabaseManager.refreshAction.equals(intent.getAction())) {
                    // Clears bookmarked on every listed post, and redraws the list.
                    Iterator<PostDetail> itr = resultAdapter.getItems().iterator();
                    while (itr.hasNext()) {
                        PostDetail postDetail = itr.next();
                        postDetail.bookmarked = false;
                    }
                    // The items were changed in place, so the list must be told to redraw.
                    resultAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Static accessor that ResultItemClickListener uses to read the clicked item.
     */
    public static PostListAdapter getResultAdapter(SearchFragment fragment) {
        return fragment.resultAdapter;
    }

    @Override
    public final void reset() {
        // Resetting this screen only hides the navigation bar.
        NavigationBarFragment.setBarHidden(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, null);
        noResultView = (RelativeLayout) root.findViewById(R.id.search_noResultView);
        closeButton = (ImageView) root.findViewById(R.id.search_closeBtn);
        closeButton.setOnClickListener(closeClickListener);
        clearTextButton = (ImageView) root.findViewById(R.id.search_clrTxtBtn);
        clearTextButton.setOnClickListener(clearClickListener);
        searchInput = (EditText) root.findViewById(R.id.search_editText);
        // Every edit with non-blank text sends a search through SearchTextWatcher.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchKeyListener(this));

        ListView resultList = (ListView) root.findViewById(R.id.search_ResultList);
        resultList.setOnItemClickListener(itemClickListener);

        // A new adapter is created each time the view is created, so any earlier results are
        // dropped.
        resultAdapter = new PostListAdapter(activity);
        resultList.setAdapter(resultAdapter);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshPost");
        filter.addAction(DatabaseManager.refreshAction);
        // Registered on the activity, so broadcasts arrive for as long as the fragment lives, not
        // just while its view exists.
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public final void onStart() {
        super.onStart();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
        // Forces the keyboard open when the screen starts; onStop hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // hide soft keyboard when the activity stops.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public final void onDestroy() {
        // Unregisters before super.onDestroy, while the activity reference is still in use.
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public final void search() {
        String query = searchInput.getText().toString();
        // Sends three parameters: the raw query, the user id and the locale code.
        RequestParams params = new RequestParams("query", query);
        AppConfig config = AppConfig.getInstance();
        // Sends "-1" as the user id when there is no session.
        params.put("uid", config.session == null ? "-1" : String.valueOf(config.session.id));
        int setting = LocaleManager.getInstance().prefs.getInt("content_language", 1);
        params.put("locale", LocaleManager.languageCodes[setting]);
        // The reply is parsed as a PostListResponse and delivered back to this fragment through
        // handleAction.
        HttpPoster.post(params, new PostListResponse(), "https://prod.service.example/clients/search", SearchFragment.this);
    }

    @Override
    public final void handleAction(ApiResponse response) {
        // The cast happens before the branch, so both branches read the response as a
        // PostListResponse.
        PostListResponse searchPostResponse = (PostListResponse) response;

        // The request URL tells a single-post refresh apart from a search result list.
        if (response.getUrl().equals("http://prod.service.example/clients/getPost")) {
            // single post response.
            PostDetail detail = ((PostListResponse) response).posts.get(0);
            // Uses the first returned post and stops at the first list item with the same id.
            for (int i = 0; i < resultAdapter.getCount(); i++) {
                if (resultAdapter.getItemId(i) == detail.getId()) {
                    // update the matching item and broadcast the change.
                    resultAdapter.setItem(i, detail);
                    // The broadcast carries the id, locale, view and like counts and bookmark
                    // flag, so any postUpdated receiver can sync its copy.
                    Intent intent = new Intent("postUpdated");
                    intent.putExtra("pid", detail.getId());
                    intent.putExtra("locale", detail.getLocale());
                    intent.putExtra("view_count", detail.viewCount);
                    intent.putExtra("like_count", detail.likeCount);
                    intent.putExtra("isBookmarked", detail.bookmarked);
                    activity.sendBroadcast(intent);
                    break;
                }
            }
        } else if (response.getUrl().equals("https://prod.service.example/clients/search")) {
            // update the adapter with the search results.
            resultAdapter.setItems(searchPostResponse.posts);
            // setItems replaces the list, so the view is told to redraw.
            resultAdapter.notifyDataSetChanged();

            // if total posts are zero.
            if (searchPostResponse.posts.size() == 0) {
                // An empty result shows the no-result view; any result hides it with GONE.
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }
}
