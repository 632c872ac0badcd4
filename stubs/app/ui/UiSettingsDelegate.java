package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps v2 UI settings delegate: the switches it is given.
 */
public class UiSettingsDelegate {
    public boolean zoomControlsEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean compassEnabled = true;

    /**
     * Only stored here; the Maps delegate also updates the map's controls.
     */
    public void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) throws RemoteException {
        compassEnabled = enabled;
    }
}
