/*
 * Handles a tap on a folder tile. In delete mode it asks FolderListFragment to show a delete
 * dialog for that folder; otherwise it slides in a BookmarkFragment for the folder over the
 * container.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class BookmarkItemClickListener implements View.OnClickListener {

    private FolderListFragment owner;

    BookmarkItemClickListener(final FolderListFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v){

        FolderView itemContainer = (FolderView) v;
        BookmarkItem item = itemContainer.folder;

        if (itemContainer.deleteMode)
            FolderListFragment.showDeleteDialog(owner, itemContainer.folder.folderId);
        else if (owner.getFragmentManager().findFragmentById(R.id.container) instanceof FolderListFragment) {
            android.app.FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);

            ft.add(R.id.container, BookmarkFragment.newInstance(item.folderId));
            // Putting this on the back stack lets Back undo the add.
            ft.addToBackStack(null);
            ft.commit();
        }

    }

}
