package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class OkClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        fragment.titleInput.clearComposingText();
        if(fragment.titleInput.getText().toString().isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.bookmark_invalid_bookmark_name);
            builder.setNegativeButton(R.string.okay, null);
            builder.create().show();
        } else
        {
            RequestParams requestparams = new RequestParams("pid", fragment.spider.getId());
            String s3 = String.valueOf(AppConfig.getInstance().session.id);
            requestparams.put("uid", s3);
            String s4 = fragment.titleInput.getText().toString();
            requestparams.put("label", s4);
            String s5 = (new StringBuilder(String.valueOf(fragment.spider.getSpiderIndex()))).append("/").append(fragment.spider.getId()).toString();
            requestparams.put("thumbNailIdentifier", s5);
            String s6 = fragment.spider.getLocale();
            requestparams.put("locale", s6);
            ApiResponse apiresponse = new ApiResponse();
            String s7 = "http://prod.service.example/clients/bookmarkPostWithNewFolder";
            PostContentFragment postcontentfragment = fragment.parent;
            HttpPoster.post(requestparams, apiresponse, s7, postcontentfragment);
            fragment.getFragmentManager().popBackStack();
        }
    }

    private BookmarkCollectionFragment fragment;

    OkClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
