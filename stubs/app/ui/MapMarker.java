package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps v2 marker: two markers are equal when they wrap the same delegate.
 */
public class MapMarker {
    public final MarkerDelegate delegate;

    MapMarker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public void showInfoWindow() {
        try {
            delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MapMarker && ((MapMarker) other).delegate == delegate;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
