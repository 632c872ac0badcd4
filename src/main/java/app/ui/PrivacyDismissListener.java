/*
 * Dialog button listener for the privacy dialog that only dismisses the dialog it is attached to.
 */
package app.ui;

import android.content.DialogInterface;

final class PrivacyDismissListener implements DialogInterface.OnClickListener {

        private PrivacyClickListener owner;

        PrivacyDismissListener(PrivacyClickListener privacyClickListener) {
            owner = privacyClickListener;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
