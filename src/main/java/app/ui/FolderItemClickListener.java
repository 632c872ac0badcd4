/*
 * Bookmarks the post into an existing folder when a folder row is tapped, then closes the bookmark
 * screen at once without waiting for the reply.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

final class FolderItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Only folder cells reach here, since CombinedAdapter disables header rows. The folder is
        // read from the cell because the click id is just a list position.
        BookmarkFolderCell cell = (BookmarkFolderCell)view;
        cell.setBackgroundResource(android.R.color.holo_blue_light);
        RequestParams requestparams = new RequestParams("pid", fragment.post.getId());
        requestparams.put("uid", String.valueOf(AppConfig.getInstance().session.id));
        requestparams.put("category_id", String.valueOf(cell.folder.folderId));
        requestparams.put("locale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("content_language", 1)]);
        requestparams.put("UILocale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)]);
        // The reply goes to the PostContentFragment, because this fragment is popped on the next
        // line and would no longer be there to handle it.
        HttpPoster.post(requestparams, new ApiResponse(), "http://prod.service.example/clients/bookmarkPost", fragment.parent);
        fragment.getFragmentManager().popBackStack();
    }

    private BookmarkCollectionFragment fragment;

    FolderItemClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
