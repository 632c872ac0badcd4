/*
 * On a long press, FolderListFragment enters delete mode: its done button appears and each grid
 * child is cast to FolderView and switched to its delete view.
 */
package app.ui;

import android.view.View;

final class FolderLongPressListener implements View.OnLongClickListener {

    private FolderListFragment owner;

    FolderLongPressListener(final FolderListFragment owner){
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View v){

        if (!owner.deleteMode){
            owner.deleteMode = true;
            owner.doneButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < owner.folderGrid.getChildCount(); i++)
                ((FolderView)owner.folderGrid.getChildAt(i)).setDeleteView(true);
        }
        // Returning true consumes the long press.
        return true;

    }

}
