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
        String s = String.valueOf(AppConfig.getInstance().session.id);
        requestparams.put("uid", s);
        String s1 = String.valueOf(bookmarkfoldercell.folder.postId);
        requestparams.put("category_id", s1);
        String s2 = LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("content_language", 1)];
        requestparams.put("locale", s2);
        String s3 = LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)];
        requestparams.put("UILocale", s3);
        ApiResponse apiresponse = new ApiResponse();
        String s4 = "http://prod.service.example/clients/bookmarkPost";
        PostContentFragment postcontentfragment = fragment.parent;
        HttpPoster.post(requestparams, apiresponse, s4, postcontentfragment);
        fragment.getFragmentManager().popBackStack();
    }

    private BookmarkCollectionFragment fragment;

    FolderItemClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
