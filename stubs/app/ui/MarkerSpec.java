package app.ui;

/**
 * Stand-in for the Google Maps v2 marker options.
 */
public class MarkerSpec {
    public AdSize position;
    public String title;
    public BitmapDescriptor icon;

    /**
     * MarkerOptions.position takes a LatLng, not an AdSize.
     */
    public MarkerSpec position(AdSize position) {
        this.position = position;
        return this;
    }

    public MarkerSpec title(String title) {
        this.title = title;
        return this;
    }

    public MarkerSpec icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
