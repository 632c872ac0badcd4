package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener
  implements DialogInterface.OnClickListener
{
  private SortClickListener2 owner;
  
  LocationSettingsListener(SortClickListener2 paramSortClickListener)
  {
    this.owner = paramSortClickListener;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Opens the system location settings. The sort is not switched here, so location sort needs
    // another tap after returning.
    Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.owner.owner.startActivity(localIntent);
    paramDialogInterface.dismiss();
  }
}
