package app.ui;

import java.util.ArrayList;

/**
 * Stand-in for the Google Maps v2 polyline options.
 */
public class RouteLineSpec {
    public final ArrayList<AdSize> points = new ArrayList<>();
    /**
     * Width and color start at 0 here; PolylineOptions defaults to 10 pixels, black.
     */
    public float width;
    public int color;
}
