/*
 * Bookmarks the post into a new folder named by the typed title when OK is tapped, or shows an
 * error dialog when the title is empty. On success it closes the screen at once without waiting
 * for the reply, which goes to the PostContentFragment.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

final class OkClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        fragment.titleInput.clearComposingText();
        // Only an empty string is refused; a title made only of spaces passes.
        if(fragment.titleInput.getText().toString().isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.bookmark_invalid_bookmark_name);
            builder.setNegativeButton(R.string.okay, null);
            builder.create().show();
        } else
        {
            RequestParams requestparams = new RequestParams("pid", fragment.post.getId());
            requestparams.put("uid", String.valueOf(AppConfig.getInstance().session.id));
            requestparams.put("label", fragment.titleInput.getText().toString());
            // The identifier is the spider index, a slash and the post id, e.g. 3/42. These are
            // the same two numbers used for the thumbnail path in
            // BookmarkCollectionFragment.onActivityCreated.
            requestparams.put("thumbNailIdentifier", (new StringBuilder(String.valueOf(fragment.post.getSpiderIndex()))).append("/").append(fragment.post.getId()).toString());
            requestparams.put("locale", fragment.post.getLocale());
            HttpPoster.post(requestparams, new ApiResponse(), "http://prod.service.example/clients/bookmarkPostWithNewFolder", fragment.parent);
            fragment.getFragmentManager().popBackStack();
        }
    }

    private BookmarkCollectionFragment fragment;

    OkClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
