package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps v2 UI settings.
 */
public class MapUiSettings {
    public final UiSettingsDelegate delegate;

    MapUiSettings(UiSettingsDelegate delegate) {
        this.delegate = delegate;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        try {
            delegate.setZoomControlsEnabled(enabled);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        try {
            delegate.setMyLocationButtonEnabled(enabled);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        try {
            delegate.setCompassEnabled(enabled);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }
}
