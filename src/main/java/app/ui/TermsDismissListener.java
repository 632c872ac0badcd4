/*
 * Dialog button listener for the terms dialog that only dismisses the dialog it is attached to.
 */
package app.ui;

import android.content.DialogInterface;

final class TermsDismissListener implements DialogInterface.OnClickListener {

        private TermsClickListener owner;

        TermsDismissListener(TermsClickListener termsClickListener) {
            owner = termsClickListener;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
