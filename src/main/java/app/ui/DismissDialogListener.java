/*
 * Cancel button of the location-services dialog built by SortClickListener2; a click only
 * dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  private SortClickListener2 owner;
  
  DismissDialogListener(SortClickListener2 sortClickListener)
  {
    this.owner = sortClickListener;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
