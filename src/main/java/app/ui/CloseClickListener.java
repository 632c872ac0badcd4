/*
 * Closes the bookmark screen without saving, by popping the fragment manager's back stack when the
 * close icon is tapped.
 */
package app.ui;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        fragment.getFragmentManager().popBackStack();
    }

    private BookmarkCollectionFragment fragment;

    CloseClickListener(BookmarkCollectionFragment bookmarkcollectionfragment)
    {
        fragment = bookmarkcollectionfragment;
    }
}
