/*
 * Shows a screen for saving one post as a bookmark: a thumbnail of the post, a title field, and a
 * list of existing folders split into a recent section and an other section. newInstance hands
 * over the post and the calling PostContentFragment. onActivityCreated then loads the thumbnail
 * and requests the folder list, and handleAction fills both FolderAdapters from the reply.
 * CombinedAdapter flattens the two sections, each under a header row, into one ListView. Tapping a
 * folder, OK or close is handled by three listener classes, and each one ends by popping the back
 * stack.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class BookmarkCollectionFragment
    extends BaseFragment
{

    /**
     * Callers must create the fragment through this method. post and parent live only in fields,
     * not in the arguments Bundle, and onActivityCreated reads post without a null check.
     */
    public static BookmarkCollectionFragment newInstance(PostContentFragment postContentFragment, PostDetail postDetail)
    {
        BookmarkCollectionFragment fragment = new BookmarkCollectionFragment();
        fragment.post = postDetail;
        fragment.parent = postContentFragment;
        return fragment;
    }

    /**
     * These listeners are created in the constructor, so they already exist when onCreateView
     * attaches them to views.
     */
    private FolderItemClickListener folderClickListener;
    private OkClickListener okClickListener;
    private CloseClickListener closeClickListener;
    private CombinedAdapter combinedAdapter;
    private FolderAdapter recentFolderAdapter;
    private FolderAdapter otherFolderAdapter;
    private ListView folderList;
    /**
     * Package-private so OkClickListener can read the typed title; the listeners read post and
     * parent below in the same way.
     */
    EditText titleInput;
    PostDetail post;
    PostContentFragment parent;
    private ImageView thumbnailView;

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_bookmark_collection, viewgroup, false);
        Button button = (Button)view.findViewById(R.id.bookmarkCollection_okBtn);
        button.setOnClickListener(okClickListener);
        ((ImageView)view.findViewById(R.id.bookmarkCollection_closeBtn)).setOnClickListener(closeClickListener);
        titleInput = (EditText)view.findViewById(R.id.bookmarkCollection_titleInput);
        thumbnailView = (ImageView)view.findViewById(R.id.bookmarkCollection_thumbnail);
        folderList = (ListView)view.findViewById(R.id.bookmarkCollection_folderListView);
        folderList.setOnItemClickListener(folderClickListener);
        final Activity activity = getActivity();
        otherFolderAdapter = new FolderAdapter(activity);
        recentFolderAdapter = new FolderAdapter(activity);
        combinedAdapter = new CombinedAdapter(activity);
        String caption = getResources().getString(R.string.bookmarkCollection_recentFolder);
        // Each caption goes into headerAdapter and also serves as the key of its section. The two
        // must be added in the same order, because CombinedAdapter.getView uses a section's
        // position in sections as the index into headerAdapter. The captions must also differ,
        // since a repeated key replaces the earlier section while headerAdapter keeps both
        // strings.
        combinedAdapter.headerAdapter.add(caption);
        combinedAdapter.sections.put(caption, recentFolderAdapter);
        String otherCaption = getResources().getString(R.string.bookmarkCollection_otherFolder);
        combinedAdapter.headerAdapter.add(otherCaption);
        combinedAdapter.sections.put(otherCaption, otherFolderAdapter);
        folderList.setAdapter(combinedAdapter);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // The thumbnail path is built from the post's spider index and id; OkClickListener sends
        // the same two numbers as thumbNailIdentifier.
        String thumbnailUrl = String.format("http://prod.service.example/images/spiders/spider%d/%d/thumbnail/thumb.jpg", new Object[] {
            post.getSpiderIndex(), post.getId()
        });
        ImageLoader.getInstance().displayImage(thumbnailUrl, new ImageViewAware(thumbnailView), null, null);
        RequestParams requestparams = new RequestParams("uid", AppConfig.getInstance().session.id);
        // The stored ui_language value indexes LocaleManager.languageCodes. The default of -1 is
        // not a valid index, so this needs the preference to have been saved earlier.
        requestparams.put("locale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)]);
        // This fragment is passed as the handler, so the reply comes back through handleAction.
        HttpPoster.post(requestparams, new FolderListResponse(), "http://prod.service.example/clients/getBookmarkFolders", this);
    }

    @Override
    public final void onStop()
    {
        // After the base call, hides the soft keyboard that the title field may have opened, using
        // this fragment's window token. getView() must still be non-null at this point.
        super.onStop();
        ((InputMethodManager) getActivity().getSystemService("input_method"))
                .hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public final void handleAction(ApiResponse apiresponse)
    {
        // Only the folder-list reply is handled; replies for any other URL are ignored here.
        if (apiresponse.getUrl().equals("http://prod.service.example/clients/getBookmarkFolders"))
        {
            FolderListResponse folderlistresponse = (FolderListResponse)apiresponse;
            // Folders are appended, not replaced, so a second reply would add its entries after
            // the first.
            recentFolderAdapter.folders.addAll(folderlistresponse.recent);
            recentFolderAdapter.notifyDataSetChanged();
            otherFolderAdapter.folders.addAll(folderlistresponse.others);
            otherFolderAdapter.notifyDataSetChanged();
            // The ListView observes only combinedAdapter, and nothing in this code registers on
            // the section adapters. This call is therefore what makes the list redraw.
            combinedAdapter.notifyDataSetChanged();
        }
    }

    public BookmarkCollectionFragment()
    {
        folderClickListener = new FolderItemClickListener(this);
        okClickListener = new OkClickListener(this);
        closeClickListener = new CloseClickListener(this);
    }

    /**
     * Backs one folder section with a plain list of BookmarkItem, which handleAction fills after
     * the fragment's view exists.
     */
    public final class FolderAdapter extends BaseAdapter
    {

        private Activity activity;
        ArrayList<BookmarkItem> folders;
        private BookmarkCollectionFragment fragment;

        @Override
        public final int getCount()
        {
            return folders.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return folders.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // CombinedAdapter.getItemId does not call this and returns the flat position instead,
            // so this id never reaches the ListView.
            return folders.get(position).folderId;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled view is cast to BookmarkFolderCell and refilled. This works because
            // CombinedAdapter gives header rows their own view type, so the ListView only hands
            // back a cell of this section's type.
            if (convertView == null)
                convertView = new BookmarkFolderCell(activity, folders.get(position));
            else
                ((BookmarkFolderCell)convertView).setFolderContent(folders.get(position));
            return convertView;
        }

        public FolderAdapter(Activity hostActivity)
        {
            fragment = BookmarkCollectionFragment.this;
            folders = new ArrayList<BookmarkItem>();
            activity = hostActivity;
        }
    }

    /**
     * Lists each section's adapter under a header row; headers have view type 0.
     */
    public final class CombinedAdapter extends BaseAdapter
    {

        /**
         * Holds the header captions in section order; getView borrows its row views for header
         * positions.
         */
        public final ArrayAdapter<String> headerAdapter;
        /**
         * Maps each caption to its section adapter. LinkedHashMap keeps insertion order, which
         * fixes the order in which sections are laid out.
         */
        public final LinkedHashMap sections = new LinkedHashMap();
        private BookmarkCollectionFragment fragment;

        @Override
        public final Object getItem(int position)
        {
            // Walks the sections in order, each taking one header row plus its item count. Example
            // with 2 recent and 3 other folders: position 4 is past the first section's 3 rows and
            // becomes 1 in the second section, which returns others item 0. Position 3 becomes 0
            // there and returns the second caption.
            for (Object section : sections.keySet())
            {
                Adapter adapter = (Adapter)sections.get(section);
                int size = 1 + adapter.getCount();
                if (position == 0)
                    return section;
                if (position < size)
                    return adapter.getItem(position - 1);
                position -= size;
            }
            // Positions past the last row give null.
            return null;
        }

        @Override
        public final int getCount()
        {
            // Counts one header row per section plus its items. With 2 recent and 3 other folders
            // this is 3 + 4 = 7, and an empty section still adds its header.
            int count = 0;
            Iterator iterator = sections.values().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Adapter adapter = (Adapter)iterator.next();
                count += 1 + adapter.getCount();
            } while(true);
            return count;
        }

        @Override
        public final int getViewTypeCount()
        {
            // Starts at 1 for the shared header type and adds each section's own type count.
            // BaseAdapter reports one type by default, so two FolderAdapters give 3.
            int count = 1;
            Iterator iterator = sections.values().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Adapter adapter = (Adapter)iterator.next();
                count += adapter.getViewTypeCount();
            } while(true);
            return count;
        }

        @Override
        public final int getItemViewType(int position)
        {
            // Each section's types are shifted past the header type and past every earlier
            // section's types. With two FolderAdapters, recent items get 1 and other items get 2,
            // so the ListView never recycles a row from one section into the other section or into
            // a header.
            int typeOffset = 1;
            for (Object section : sections.keySet())
            {
                Adapter adapter = (Adapter)sections.get(section);
                int size = 1 + adapter.getCount();
                if (position == 0)
                    return 0;
                if (position < size)
                    return typeOffset + adapter.getItemViewType(position - 1);
                position -= size;
                typeOffset += adapter.getViewTypeCount();
            }
            // -1 marks a position past the last row.
            return -1;
        }

        @Override
        public final boolean isEnabled(int position)
        {
            // Header rows cannot be tapped, so FolderItemClickListener only ever receives folder
            // cells.
            int viewType = getItemViewType(position);
            boolean enabled = false;
            if(viewType != 0)
                enabled = true;
            return enabled;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // headerIndex follows each section's order in sections, which matches the order in
            // which onCreateView added captions to headerAdapter.
            int headerIndex = 0;
            for (Object section : sections.keySet())
            {
                Adapter adapter = (Adapter)sections.get(section);
                int size = 1 + adapter.getCount();
                if (position == 0)
                    return headerAdapter.getView(headerIndex, convertView, parent);
                if (position < size)
                    return adapter.getView(position - 1, convertView, parent);
                position -= size;
                headerIndex++;
            }
            return null;
        }

        @Override
        public final long getItemId(int position)
        {
            // The id is the flat list position, not a folder id, so an item click's id carries no
            // folder identity; FolderItemClickListener reads the folder from the cell instead.
            return position;
        }

        public CombinedAdapter(Activity activity)
        {
            fragment = BookmarkCollectionFragment.this;
            headerAdapter = new ArrayAdapter<String>(activity, R.layout.list_header);
        }
    }

}
