/*
 * Starts one route-drawing task from the fragment with the first location reported; later updates
 * are ignored.
 */
package app.ui;

import android.location.Location;

import com.gartavan.android.hot.PostMapFragment;

/**
 * Draws the walking route from the first location the post map reports to the post, once.
 */
public final class MyLocationRouteListener implements MapHandle.MyLocationListener {
    private final PostMapFragment fragment;
    private boolean started;

    public MyLocationRouteListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (!started) {
            // The flag is set before the task starts, so only the first update ever starts one.
            started = true;
            fragment.new DrawDirection().execute(location);
        }
    }
}
