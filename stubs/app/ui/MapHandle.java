package app.ui;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;

/**
 * Stand-in for the Google Maps v2 map: its calls go to the map delegate, which keeps what they set.
 */
public class MapHandle {
    public final MapDelegate delegate;

    MapHandle(MapDelegate delegate) {
        this.delegate = delegate;
    }

    public MapMarker addMarker(MarkerSpec spec) {
        return new MapMarker(delegate.addMarker(spec));
    }

    public void addPolyline(RouteLineSpec spec) {
        delegate.polylines.add(spec);
    }

    public void clear() {
        delegate.clear();
    }

    public MapUiSettings getUiSettings() {
        return new MapUiSettings(delegate.uiSettings);
    }

    public void setInfoWindowAdapter(MarkerListener adapter) {
        try {
            delegate.setInfoWindowAdapter(new InfoWindowBridge(this, adapter));
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        try {
            delegate.setMyLocationEnabled(enabled);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    public void moveCamera(CameraUpdate update) {
        try {
            delegate.moveCamera(update.wrapper);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    /** The listener that gets the device's location while my-location is on. */
    public void setMarkerListener(MyLocationListener listener) {
        delegate.myLocationListener = listener;
    }

    /** The map is ready at once, so the callback runs at once. */
    public void getMapAsync(MapReadyCallback callback) {
        callback.onMapReady(this);
    }

    /** The app's info-window adapter: the view a marker shows. */
    public interface MarkerListener {
        View getInfoWindow(MapMarker marker);
    }

    public interface MyLocationListener {
        void onMyLocationChange(Location location);
    }

    /** The callback the near tab hands in; the stand-in's map is ready at once and needs nothing more. */
    public static class MapReadyCallback {
        public MapReadyCallback(LocationSearchFragment owner) {
        }

        void onMapReady(MapHandle map) {
        }
    }
}
