/*
 * Dialog button handler for the post map screen; clicking the button it is attached to simply
 * dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.gartavan.android.hot.PostMapFragment;

public final class MapDismissListener
  implements DialogInterface.OnClickListener
{
  private PostMapFragment fragment;
  
  public MapDismissListener(PostMapFragment paramPostMapFragment)
  {
    this.fragment = paramPostMapFragment;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
