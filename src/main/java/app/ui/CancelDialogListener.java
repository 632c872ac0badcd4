/*
 * Handles the negative button of the location-services dialog by dismissing the dialog and doing
 * nothing else.
 */
package app.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    private LocationSearchFragment fragment;

    CancelDialogListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
