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
    // Tapping the sort that is already active does nothing, so no reload happens.
    if (paramView.isSelected()) {
      return;
    }
    // Each branch selects exactly one of the three buttons, sets sortType, prepares and shows that
    // sort, then reloads postList.
    if (paramView == this.owner.timeSortButton)
    {
      this.owner.timeSortButton.setSelected(true);
      this.owner.popularSortButton.setSelected(false);
      this.owner.locationSortButton.setSelected(false);
      this.owner.sortType = "post_time";
      HotFragment.prepareTimeSort(this.owner);
      HotFragment.showTimeSort(this.owner);
      this.owner.reloadPosts(this.owner.postList);
      return;
    }
    if (paramView == this.owner.popularSortButton)
    {
      this.owner.timeSortButton.setSelected(false);
      this.owner.popularSortButton.setSelected(true);
      this.owner.locationSortButton.setSelected(false);
      this.owner.sortType = "popular";
      HotFragment.preparePopularSort(this.owner);
      HotFragment.showPopularSort(this.owner);
      this.owner.reloadPosts(this.owner.postList);
      return;
    }
    if (paramView == this.owner.locationSortButton)
    {
      boolean bool2 = this.owner.locationManager.isProviderEnabled("gps");
      boolean bool1 = this.owner.locationManager.isProviderEnabled("network");
      // With neither GPS nor network enabled, the location sort is not applied. The buttons and
      // sortType stay as they were.
      if ((!bool2) && (!bool1))
      {
        // no location provider: offer to open the system location settings
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(com.gartavan.android.R.string.enable_location_service);
        localBuilder.setMessage(com.gartavan.android.R.string.turn_on_location_services).setPositiveButton(com.gartavan.android.R.string.settings, new LocationSettingsListener(this)).setNegativeButton(com.gartavan.android.R.string.cancel, new DismissDialogListener(this));
        localBuilder.create().show();
        return;
      }
      this.owner.timeSortButton.setSelected(false);
      this.owner.popularSortButton.setSelected(false);
      this.owner.locationSortButton.setSelected(true);
      this.owner.sortType = "location";
      // A minimum time of 0 and a distance of 0 request every update the provider delivers. The
      // owner receives them as the LocationListener.
      this.owner.locationManager.requestLocationUpdates("gps", 0L, 0.0F, this.owner);
      this.owner.locationManager.requestLocationUpdates("network", 0L, 0.0F, this.owner);
      // Prefers the last GPS fix and falls back to the network one. It can still be null until the
      // first update arrives.
      this.owner.lastLocation = this.owner.locationManager.getLastKnownLocation("gps");
      if (this.owner.lastLocation == null) {
        this.owner.lastLocation = this.owner.locationManager.getLastKnownLocation("network");
      }
      this.owner.locationProgress.setVisibility(0);
      HotFragment.prepareLocationSort(this.owner);
      HotFragment.showLocationSort(this.owner);
      this.owner.reloadPosts(this.owner.postList);
    }
  }
}
