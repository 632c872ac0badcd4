/*
 * Dialog button handler for the post map screen. It opens the system location settings through the
 * map fragment, then dismisses the dialog so it is gone when the user comes back.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartavan.android.hot.PostMapFragment;

public final class MapLocationSettingsListener
  implements DialogInterface.OnClickListener
{
  private PostMapFragment fragment;
  
  public MapLocationSettingsListener(PostMapFragment paramPostMapFragment)
  {
    this.fragment = paramPostMapFragment;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    paramDialogInterface.dismiss();
  }
}
