/*
 * Shows posts in a pull-to-refresh list and pages through them: a subclass loads each page, and
 * every reply is taken in handleAction. page holds the next page to ask for, and reloadPending
 * tells a reload's reply from a next-page reply, so callers set both before calling loadPosts. A
 * broadcast receiver is registered when the activity is created and removed in onDestroy. It
 * re-fetches a single shown post or clears bookmark flags. The re-fetched post's reply also
 * arrives in handleAction and is told apart there by its request URL.
 */
package com.gartavan.android.fragment.postList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;

import app.ui.ApiResponse;
import app.ui.AppHelper;
import app.ui.BaseFragment;
import app.ui.ItemListAdapter;
import app.ui.LocaleManager;
import app.ui.PostDetail;
import app.ui.PostListItemClickListener;
import app.ui.PostListPullListener;
import app.ui.PostListResponse;
import app.ui.PostListRetryListener;

/**
 * A paged post list: pull down reloads page 1, pull up asks for the next page, and a refreshPost
 * broadcast re-fetches one loaded post. Subclasses load their own pages and pick the cells.
 */
public abstract class PostListFragment extends BaseFragment {

	/**
	 * These views are set in onCreateView and replaced each time the view is recreated.
	 */
	public PullToRefreshListView listView;
	public ItemListAdapter adapter;
	public ProgressBar progressBar;
	public RelativeLayout noResultView;
	public RelativeLayout noInternetView;
	public Button retryButton;
	/** The next page to ask for; a reload starts again at 1. */
	public int page = 1;
	/** Set before loading page 1, so that the reply replaces the items instead of adding to them. */
	public boolean reloadPending;
	/**
	 * Built with this fragment at construction, so they exist before any view does and are reused
	 * across view recreation.
	 */
	public PostListRetryListener retryClickListener = new PostListRetryListener(this);
	public PostListItemClickListener itemClickListener = new PostListItemClickListener(this);
	/**
	 * The content language of the loaded items, compared in onResume to decide whether to reload.
	 */
	private int currentLanguage;

	/**
	 * Must request the given page; its posts replace or extend the list in handleAction, depending
	 * on reloadPending.
	 */
	public abstract void loadPosts(int page);

	/**
	 * Called on every onCreateView, so a recreated view starts with a new, empty adapter, and the
	 * next onResume therefore loads page 1 again.
	 */
	protected abstract ItemListAdapter createAdapter();

	/**
	 * Subclasses may override this to change what the two pull directions do.
	 */
	protected PullToRefreshBase.OnRefreshListener2 createRefreshListener() {
		return new PostListPullListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are dropped and the fragment
		// manager attaches the view.
		View view = inflater.inflate(R.layout.fragment_post_list, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.postList_listView);
		progressBar = (ProgressBar) view.findViewById(R.id.postList_progressBar);
		noResultView = (RelativeLayout) view.findViewById(R.id.postList_noResultView);
		noInternetView = (RelativeLayout) view.findViewById(R.id.postList_noInternetView);
		retryButton = (Button) view.findViewById(R.id.noInternet_tryAgain);
		retryButton.setOnClickListener(retryClickListener);
		// BOTH enables pulling down from the top and up from the bottom; the pull listener turns
		// these into a reload and a next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(createRefreshListener());
		// The click listener and the adapter go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(itemClickListener);
		adapter = createAdapter();
		list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before the first onResume, so that the first resume reloads only because the list
		// is empty, not because of a language change; the default is 1 when nothing is saved.
		currentLanguage = LocaleManager.getInstance().prefs.getInt("content_language", 1);
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshPost");
		filter.addAction(DatabaseManager.refreshAction);
		// Registered on the activity, so it survives view recreation and ends only in onDestroy.
		activity.registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Offline shows the no-internet view; online loads page 1 when nothing is loaded yet or the
	 * content language changed. The retry button calls this again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!AppHelper.isNetworkConnected()) {
			noInternetView.setVisibility(View.VISIBLE);
			return;
		}
		noInternetView.setVisibility(View.GONE);
		int language = LocaleManager.getInstance().prefs.getInt("content_language", 1);
		// Example: the content language changes from 1 to 2 while the user is away. On return the
		// list is not empty, but 2 differs from 1, so page 1 is reloaded and replaces the items.
		if (adapter.getItems().isEmpty() || currentLanguage != language) {
			currentLanguage = language;
			progressBar.setVisibility(View.VISIBLE);
			// reloadPending and page are reset together, so the reply replaces the old items and
			// the next pull-up asks for page 2.
			reloadPending = true;
			page = 1;
			loadPosts(1);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onActivityCreated; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		activity.unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void handleAction(ApiResponse response) {
		// The single-post reply is recognised by its request URL; every other reply is taken as a
		// page of the list.
		if (response.getUrl().equals("http://prod.service.example/clients/getPost")) {
			// Only the first post of the reply is used; it replaces the loaded post with its id.
			PostDetail item = ((PostListResponse) response).posts.get(0);
			// Matches posts by id; if the post is no longer in the list, nothing is replaced or
			// broadcast.
			for (int i = 0; i < adapter.getItems().size(); i++) {
				if (adapter.getItems().get(i).getId().equals(item.getId())) {
					adapter.setItem(i, item);
					// Tells other screens the post's new counts and bookmark state, keyed by post
					// id and locale.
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
		} else {
			PostListResponse list = (PostListResponse) response;
			// Trace: a reload reply of 20 posts replaces the list and sets page to 2. A pull-up
			// reply of 20 more appends them and makes page 3. An empty reply leaves page at 3, so
			// the next pull-up asks for the same page again.
			if (reloadPending) {
				adapter.setItems(list.posts);
				reloadPending = false;
				page = 2;
			} else if (list.posts.size() > 0) {
				page++;
				adapter.addItems(list.posts);
			}
			// Shown only when the list is still empty after the reply, for example after a reload
			// that returned no posts.
			noResultView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			// Ends both the pull spinner and the first-load progress bar, whichever of them
			// started the load.
			listView.onRefreshComplete();
			progressBar.setVisibility(View.GONE);
		}
		// Runs for both kinds of reply, including after a single post is replaced.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ends the pull-to-refresh spinner after half a second, when there is nothing to load.
	 */
	public class ClosePullToRefresh extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Sleeps on the background thread, so the UI thread stays free; an interruption
				// only cuts the wait short, and the returned value is never read.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the UI thread, where the list may be touched.
			listView.onRefreshComplete();
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refreshPost".equals(intent.getAction())) {
				// post_id defaults to -1 when the extra is missing, and the check below rejects
				// that value.
				int postId = intent.getIntExtra("post_id", -1);
				String language = intent.getStringExtra("locale");
				// The shown language's code is looked up by the saved index (default 1) and
				// compared, ignoring case, with the broadcast's locale.
				int current = LocaleManager.getInstance().prefs.getInt("content_language", 1);
				// Only posts of the shown language are re-fetched.
				if (postId != -1 && LocaleManager.languageCodes[current].equalsIgnoreCase(language)) {
					// The post is fetched only when it is in the list, and the loop stops at the
					// first match, so only one request is sent.
					for (PostDetail post : adapter.getItems()) {
						if (post.getId() == postId) {
							// Passes this fragment as the receiver of the reply, which
							// handleAction then takes through its single-post branch.
							AppHelper.requestPost(postId, language, PostListFragment.this);
							break;
						}
					}
				}
			} else if (DatabaseManager.refreshAction.equals(intent.getAction())) {
				// Clears the bookmark flag on every loaded post, whichever post or language the
				// broadcast was about.
				for (PostDetail post : adapter.getItems()) {
					post.bookmarked = false;
				}
			}
		}
	};
}
