package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps v2 marker delegate: the options it was added with.
 */
public class MarkerDelegate {
    public final MarkerSpec spec;
    private final MapDelegate map;

    MarkerDelegate(MapDelegate map, MarkerSpec spec) {
        this.map = map;
        this.spec = spec;
    }

    public void showInfoWindow() throws RemoteException {
        map.showInfoWindow(this);
    }
}
