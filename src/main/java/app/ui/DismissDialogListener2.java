/*
 * Positive-button handler for the empty-comment dialog; its onClick does nothing, so pressing the
 * button just closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
  private CommentSendListener sender;

  DismissDialogListener2(CommentSendListener listener) {
    sender = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // nothing to do, the dialog just closes
  }
}
