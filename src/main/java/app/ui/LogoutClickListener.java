/*
 * Asks the user to confirm logout. Only the dialog's logout button, through LogoutConfirmListener,
 * signs the user out; Cancel has no listener and only closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class LogoutClickListener implements View.OnClickListener
{
    /**
     * Package-visible so LogoutConfirmListener can reach the fragment and its activity.
     */
    final SettingsFragment owner;

    LogoutClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.setting_logout);

        builder.setMessage(R.string.setting_are_you_sure);

        builder.setNegativeButton(R.string.cancel, null);

        builder.setPositiveButton(R.string.setting_logout, new LogoutConfirmListener(this));

        builder.create().show();
    }
}
