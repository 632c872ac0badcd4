/*
 * Handles the OK button of the missing-snapshot alert. It does nothing, so pressing the button
 * only closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class ReviewDialogListener implements DialogInterface.OnClickListener {
	ReviewDialogListener (ReviewSubmitAction listener) {
		action = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {}

	private ReviewSubmitAction action;
}
