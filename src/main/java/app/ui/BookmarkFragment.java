/*
 * Shows the bookmarked posts of one folder in a list, reloading them from the database on every
 * resume and showing an empty-state view when the folder has none. newInstance sets the folder id,
 * and onCreate reads it back from the arguments when the system recreates the fragment. A
 * broadcast receiver, registered from onActivityCreated until onDestroyView, flags posts whose
 * images have been downloaded. handleAction rebroadcasts unbookmarkIntent after an unbookmark
 * request succeeds. The inner adapter reads the list through the fragment on every call, so it
 * sees the list that onResume swaps in.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;

import java.util.ArrayList;

public final class BookmarkFragment extends BaseFragment implements Resettable {

    /**
     * onResume replaces this list with a fresh one from the database, so readers reach it through
     * the fragment instead of holding a reference.
     */
    ArrayList<PostSummary> bookmarks;

    BookmarkAdapter adapter;
    private ListView listView;
    private RelativeLayout noResultView;
    /**
     * Boxed so that null can mark a fragment rebuilt by the system, whose id must still be read
     * from its arguments.
     */
    private Integer folderId;
    /**
     * handleAction broadcasts this as is, so it must be set before a successful unbookmark
     * response arrives.
     */
    Intent unbookmarkIntent;

    /**
     * The adapter and the receiver both use this accessor, so they always get the list currently
     * held.
     */
    public static ArrayList getBookmarks(BookmarkFragment fragment){ return fragment.bookmarks; }

    /**
     * When an image download finishes, this marks the first bookmark with the same post id and
     * locale as having its images stored. The locale match ignores case.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            if ("postImageDownload".equals(intent.getAction())) {

                Bundle extras = intent.getExtras();
                // A pid of -1 marks a missing value; the receiver does nothing unless both pid and
                // locale are present.
                int pid = extras.getInt("pid", -1);
                String locale = extras.getString("locale", null);

                if (pid != -1 && locale != null) {
                    ArrayList<PostSummary> bookmarks = getBookmarks(BookmarkFragment.this);
                    for (PostSummary post : bookmarks) {
                        if (post.getId() == pid && post.getLocale().equalsIgnoreCase(locale)) {
                            post.imagesStored = true;
                            // Stops at the first match, so only one bookmark is flagged even if
                            // several share the same pid and locale.
                            return;
                        }
                    }
                }

            }

        }
    };

    public static BookmarkFragment newInstance(final Integer folderId) {
        BookmarkFragment fragment = new BookmarkFragment();
        fragment.folderId = folderId;
        fragment.bookmarks = new ArrayList<PostSummary>();
        // The folder id is kept in the arguments too, for a fragment that the system recreates.
        Bundle args = new Bundle();
        // putInt unboxes the id, so a null folderId throws NullPointerException here.
        args.putInt("folderId", folderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the no-argument constructor: the folder id comes back from the
        // arguments, and the list starts empty.
        if (folderId == null) {
            // Bundle.getInt gives 0 when the key is absent.
            folderId = getArguments().getInt("folderId");
            bookmarks = new ArrayList<PostSummary>();
        }
    }

    @Override
    public final void reset() {
        // Shows the navigation bar with background style false and only the first of the ten
        // button slots visible.
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        adapter = new BookmarkAdapter();

        // find list view and attach adapter
        listView = (ListView) rootView.findViewById(R.id.bookmark_listView);
        listView.setAdapter(adapter);

        noResultView = (RelativeLayout) rootView.findViewById(R.id.bookmark_noResultView);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // handle image download broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction("postImageDownload");
        // Registered here and unregistered in onDestroyView; the two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        activity.registerReceiver(receiver, filter);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(receiver);
    }

    @Override
    public final void onResume(){
        super.onResume();

        // This empties the old list before the reference is replaced by the one loaded below.
        bookmarks.clear();

        // load bookmarks from database and update ui
        bookmarks = DatabaseManager.getInstance().loadPages(AppConfig.getInstance().session, folderId);
        // With zero rows the empty view shows, and with one or more rows it is hidden.
        if (bookmarks.size() > 0)
            noResultView.setVisibility(View.GONE);
        else
            noResultView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void handleAction(final ApiResponse response){

        // check if unbookmark was a success
        String unbookmarkUrl = "http://prod.service.example/clients/unbookmarkPost";
        if (response.getUrl().equals(unbookmarkUrl))
            activity.sendBroadcast(unbookmarkIntent);

    }

    public final class BookmarkAdapter extends BaseAdapter {

        private BookmarkFragment fragment;
        public BookmarkAdapter(){
            fragment = BookmarkFragment.this;
        }

        @Override
        public final int getCount() {
            return BookmarkFragment.getBookmarks(fragment).size();
        }

        @Override
        public final Object getItem(int position) {
            return BookmarkFragment.getBookmarks(fragment).get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The Integer post id is unboxed to int and then widened to long.
            return ((PostSummary) BookmarkFragment.getBookmarks(fragment).get(position)).getId().intValue();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            BookmarkCell cell;
            // With no recycled view a new BookmarkCell is built; otherwise the recycled cell is
            // filled with the post at this position.
            if (convertView == null) {
                cell = new BookmarkCell(fragment.activity, (PostSummary) BookmarkFragment.getBookmarks(fragment).get(position), fragment);
            }
            else {
                cell = (BookmarkCell)convertView;
                cell.setPostContent((PostSummary) BookmarkFragment.getBookmarks(fragment).get(position));
            }
            return cell;
        }

    }

}
