/*
 * Handles the three sort buttons of HotFragment: time, popular and location. Tapping an unselected
 * button marks only that button as selected, stores the matching sortField, sets reloadPending,
 * resets page to 1 and calls loadPosts. The location button first checks the GPS and network
 * providers. With neither enabled it shows a dialog whose buttons are LocationSettingsListener and
 * DismissDialogListener. Otherwise it registers the fragment for location updates and seeds
 * location from the last known fix before loading.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class SortClickListener2
  implements View.OnClickListener
{
  final HotFragment owner;
  
  SortClickListener2(HotFragment paramHotFragment)
  {
    this.owner = paramHotFragment;
  }
  
  public final void onClick(View paramView)
  {
    // Tapping the active sort returns early, leaving the page and the loaded posts as they are.
    if (paramView.isSelected()) {
      return;
    }
    // Each branch selects exactly one of the three buttons, sets sortField, then reloads from
    // page 1.
    if (paramView == this.owner.timeButton)
    {
      this.owner.timeButton.setSelected(true);
      this.owner.popularButton.setSelected(false);
      this.owner.locationButton.setSelected(false);
      this.owner.sortField = "post_time";
      this.owner.reloadPending = true;
      this.owner.page = 1;
      this.owner.loadPosts(this.owner.page);
      return;
    }
    if (paramView == this.owner.popularButton)
    {
      this.owner.timeButton.setSelected(false);
      this.owner.popularButton.setSelected(true);
      this.owner.locationButton.setSelected(false);
      this.owner.sortField = "popular";
      this.owner.reloadPending = true;
      this.owner.page = 1;
      this.owner.loadPosts(this.owner.page);
      return;
    }
    if (paramView == this.owner.locationButton)
    {
      boolean gpsEnabled = this.owner.locationManager.isProviderEnabled("gps");
      boolean networkEnabled = this.owner.locationManager.isProviderEnabled("network");
      // With neither GPS nor network enabled, the location sort is not applied. The buttons and
      // sortField stay as they were.
      if ((!gpsEnabled) && (!networkEnabled))
      {
        // no location provider: offer to open the system location settings
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(com.gartavan.android.R.string.enable_location_service);
        localBuilder.setMessage(com.gartavan.android.R.string.turn_on_location_services).setPositiveButton(com.gartavan.android.R.string.settings, new LocationSettingsListener(this)).setNegativeButton(com.gartavan.android.R.string.cancel, new DismissDialogListener(this));
        localBuilder.create().show();
        return;
      }
      this.owner.timeButton.setSelected(false);
      this.owner.popularButton.setSelected(false);
      this.owner.locationButton.setSelected(true);
      this.owner.sortField = "location";
      // Both providers are requested with zero minimum time and distance, so each fix they report
      // is delivered to the fragment as its LocationListener.
      this.owner.locationManager.requestLocationUpdates("gps", 0L, 0.0F, this.owner);
      this.owner.locationManager.requestLocationUpdates("network", 0L, 0.0F, this.owner);
      // The last GPS fix is preferred, and the network fix is used only when GPS has none;
      // location can still be null after both.
      this.owner.location = this.owner.locationManager.getLastKnownLocation("gps");
      if (this.owner.location == null) {
        this.owner.location = this.owner.locationManager.getLastKnownLocation("network");
      }
      // Only the location branch shows the progress bar before loading.
      this.owner.progressBar.setVisibility(View.VISIBLE);
      this.owner.reloadPending = true;
      this.owner.page = 1;
      this.owner.loadPosts(this.owner.page);
    }
  }
}
