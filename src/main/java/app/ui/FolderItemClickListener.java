package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;

final class FolderItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        BookmarkFolderCell bookmarkfoldercell = (BookmarkFolderCell)view;
        bookmarkfoldercell.setBackgroundResource(android.R.color.holo_blue_light);
        RequestParams requestparams = new RequestParams("pid", fragment.spider.getId());
        requestparams.put("uid", String.valueOf(AppConfig.getInstance().session.id));
        requestparams.put("category_id", String.valueOf(bookmarkfoldercell.folder.postId));
        requestparams.put("locale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("content_language", 1)]);
        requestparams.put("UILocale", LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)]);
        HttpPoster.post(requestparams, new ApiResponse(), "http://prod.service.example/clients/bookmarkPost", fragment.parent);
        fragment.getFragmentManager().popBackStack();
    }

    private BookmarkCollectionFragment fragment;

    FolderItemClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
