/*
 * Asks for confirmation before deleting all offline bookmarks. The dialog's Delete button runs
 * DeleteBookmarksConfirmListener; Cancel has no listener and only closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class DeleteBookmarksClickListener implements View.OnClickListener
{
    private SettingsFragment owner;

    DeleteBookmarksClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.setting_delete_offline_bookmark);

        builder.setMessage(R.string.setting_sure_to_remove_all_bookmarks);

        builder.setNegativeButton(R.string.cancel, null);

        // Nothing is deleted until this positive button is pressed.
        builder.setPositiveButton(R.string.delete, new DeleteBookmarksConfirmListener(this));
        builder.create().show();
    }
}
