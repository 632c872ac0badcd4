/*
 * Leaves folder delete mode when the done button is tapped. It clears the fragment's flag, hides
 * the button itself and returns every tile in the grid to its normal look.
 */
package app.ui;

import android.view.View;

final class DoneClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        fragment.deleteMode = false;
        view.setVisibility(View.GONE);
        // The cast holds because populateFolders adds only FolderView children to folderGrid.
        for(int i = 0; i < fragment.folderGrid.getChildCount(); i++)
        {
            FolderView folderview = (FolderView)fragment.folderGrid.getChildAt(i);
            folderview.setDeleteView(false);
        }

    }

    private FolderListFragment fragment;

    DoneClickListener(FolderListFragment folderlistfragment)
    {
        fragment = folderlistfragment;
    }
}
