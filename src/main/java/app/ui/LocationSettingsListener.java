/*
 * Positive button of the sort screen's location-services dialog. It opens the system location
 * settings through the HotFragment held by the sort listener, then dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener
  implements DialogInterface.OnClickListener
{
  private SortClickListener2 owner;
  
  LocationSettingsListener(SortClickListener2 listener)
  {
    this.owner = listener;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.owner.owner.startActivity(intent);
    dialog.dismiss();
  }
}
