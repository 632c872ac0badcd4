/*
 * Opens the tapped bookmark's full content by adding a PostContentFragment on top of the
 * container, with slide animations and a back-stack entry.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class BookmarkClickListener implements View.OnClickListener {

    private BookmarkCell cell;

    BookmarkClickListener(BookmarkCell bookmarkCell) {
        cell = bookmarkCell;
    }

    public final void onClick(View view) {
        BookmarkFragment fragment = cell.fragment;
        PostSummary summary = cell.post;
        Fragment topFragment = fragment.getFragmentManager().findFragmentById(R.id.container);
        // Acts only when a BookmarkFragment is the fragment currently found in the container. If
        // another screen already sits on top of the list, the tap adds nothing.
        if (topFragment instanceof BookmarkFragment) {
            FragmentTransaction fragmenttransaction = fragment.getFragmentManager().beginTransaction();
            fragmenttransaction.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);
            fragmenttransaction.add(R.id.container, PostContentFragment.newInstance(summary));
            // A null name means the entry is undone only by popping the stack, not by looking it
            // up by name.
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.commit();
        }
    }
}
