package app.ui;

import android.view.View;

/**
 * Stand-in for the Google Maps v2 info-window bridge: it asks the app's adapter for a marker's
 * window.
 */
public class InfoWindowBridge {
    private final MapHandle map;
    private final MapHandle.MarkerListener adapter;

    public InfoWindowBridge(MapHandle map, MapHandle.MarkerListener adapter) {
        this.map = map;
        this.adapter = adapter;
    }

    View getInfoWindow(MarkerDelegate marker) {
        return adapter.getInfoWindow(new MapMarker(marker));
    }
}
