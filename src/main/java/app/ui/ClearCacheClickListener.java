/*
 * Handles the settings screen's clear-cache button by asking for confirmation in a dialog. Only
 * the positive button, through ClearCacheConfirmListener, clears anything; cancel just closes the
 * dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class ClearCacheClickListener implements
        View.OnClickListener {
    private SettingsFragment settingsFragment;

    ClearCacheClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is built on the fragment's activity, so the fragment must be attached when
        // the button is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsFragment.activity);
        builder.setTitle(R.string.setting_clear_cache);
        builder.setMessage(R.string.setting_are_you_sure);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new ClearCacheConfirmListener(this));
        builder.create().show();
    }
}
