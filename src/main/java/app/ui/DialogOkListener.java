/*
 * Click listener that dismisses the dialog held by its DialogOwner, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    private DialogOwner owner;

    DialogOkListener(DialogOwner dialogOwner) {
        this.owner = dialogOwner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.dialog.dismiss();
    }
}
