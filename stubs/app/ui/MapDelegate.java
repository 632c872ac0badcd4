package app.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the Google Maps v2 map delegate: it keeps the markers, the camera, the polylines and
 * the settings it is given, shows a marker's info window inside the map view, and hands the
 * device's location to the my-location listener while my-location is on.
 */
public class MapDelegate implements LoadableContent {
    public final ArrayList<MarkerDelegate> markers = new ArrayList<>();
    public final ArrayList<RouteLineSpec> polylines = new ArrayList<>();
    public final UiSettingsDelegate uiSettings = new UiSettingsDelegate();
    /** Where the last camera move went: the point and zoom. */
    public AdSize cameraTarget;
    public float cameraZoom;
    public boolean myLocationEnabled;
    public boolean resumed;
    /** The info window shown, and its marker. */
    public View infoWindow;
    public MarkerDelegate infoWindowMarker;
    InfoWindowBridge infoWindowAdapter;
    MapHandle.MyLocationListener myLocationListener;
    private final MapContainerView view;
    private final LocationListener locationFeed = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(location);
            }
        }
    };

    MapDelegate(MapContainerView view) {
        this.view = view;
    }

    public void setInfoWindowAdapter(InfoWindowBridge adapter) throws RemoteException {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(ObjectWrapper update) throws RemoteException {
        CameraUpdateFactoryDelegate.CameraMove move = (CameraUpdateFactoryDelegate.CameraMove) update.value;
        cameraTarget = move.target;
        cameraZoom = move.zoom;
    }

    public void setMyLocationEnabled(boolean enabled) throws RemoteException {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        myLocationEnabled = enabled;
        manager.removeUpdates(locationFeed);
        if (enabled && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationFeed);
        }
    }

    MarkerDelegate addMarker(MarkerSpec spec) {
        MarkerDelegate marker = new MarkerDelegate(this, spec);
        markers.add(marker);
        return marker;
    }

    void clear() {
        markers.clear();
        polylines.clear();
        showInfoWindow(null, null);
    }

    /**
     * Builds the marker's window through the adapter and puts it in the map view; a marker that the
     * map no longer holds shows nothing.
     */
    void showInfoWindow(MarkerDelegate marker) {
        if (!markers.contains(marker)) {
            return;
        }
        // With no adapter, or a null view from it, no window shows here, whereas Google Maps then
        // falls back to the adapter's contents view or its default window.
        showInfoWindow(marker, infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker));
    }

    private void showInfoWindow(MarkerDelegate marker, View window) {
        if (infoWindow != window) {
            view.removeView(infoWindow);
            if (window != null) {
                // The adapter's view is added live to the map view, whereas Google Maps draws an
                // info window's view as a still image.
                view.addView(window);
            }
        }
        infoWindow = window;
        infoWindowMarker = marker;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onDestroy() {
        try {
            setMyLocationEnabled(false);
        } catch (RemoteException e) {
            throw new MapRemote.CallException(e);
        }
    }

    @Override
    public void onLowMemory() {
    }
}
