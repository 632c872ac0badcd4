/*
 * Shows posts near a location in two forms, a list and pins on a map, with a strip of travel-type
 * filters above them. Each start requests the travel types. That response rebuilds the strip,
 * selects the first tile and asks for nearby posts for the current location and type. The nearby
 * response fills the list adapter and then redraws the markers. The location comes either from GPS
 * and network updates, which start in onResume and stop in onPause, or from coordinates that the
 * place search returns, which turns those updates off. The package's listener classes share state
 * through package fields and static getters: the layouts, the selected type, the marker index, the
 * popup and the scroll position.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the LocationListener for both providers; reset() sets up the shared
 * navigation bar for this screen.
 */
public final class LocationSearchFragment extends BaseFragment implements LocationListener,
        Resettable {
    /** Current best location estimate */
    private Location currentLocation;
    /** One refresh minute in milliseconds */
    private static final int DURATION = 1000 * 60;

    private LocationManager locationManager;
    private PostListAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout noResultView;

    // Google Map part
    private MapHandle googleMap;
    /**
     * View hosting the map; the fragment's lifecycle callbacks are forwarded to it.
     */
    private MapContainerView mapView;
    /**
     * Maps each marker to an index in the adapter's item list. populateMarkers fills it, and
     * MarkerInfoAdapter reads it to find the post behind a marker's popup.
     */
    private HashMap<MapMarker, Integer> markerPostIndex = new HashMap<MapMarker, Integer>();

    RelativeLayout mapLayout;
    RelativeLayout listLayout;
    /**
     * Strip of travel-type tiles; MapScrollListener and ShowListListener hide and show it.
     */
    LinearLayout travelTypeListView;
    /**
     * View id of the selected travel-type tile, sent as the types parameter; it stays -1 until the
     * travel-type response selects its first tile.
     */
    Integer selectedTypeId = -1;
    /**
     * Becomes false once the place search returns fixed coordinates. onResume then skips
     * registering for location updates, so those coordinates are not replaced.
     */
    private boolean useCurrentLocation = true;

    /**
     * Built the first time it is needed and reused on later resumes.
     */
    private AlertDialog locationDialog;

    @Override
    public void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        // The fifth argument mirrors listLayout's visibility and the tenth mirrors mapLayout's.
        // These are the same slots that ShowMapClickListener and ShowListListener set when they
        // switch views. Both layouts must exist, so onCreateView has to have run.
        NavigationBarFragment.setButtonVisibility(
                View.GONE, View.GONE, View.GONE, View.GONE,
                listLayout.getVisibility(), View.GONE, View.GONE, View.GONE, View.GONE, mapLayout.getVisibility());
        // showMapListener makes listLayout visible and showListListener makes mapLayout visible,
        // so each button opens the view it is set for.
        NavigationBarFragment.setListClickListener(showMapListener);
        NavigationBarFragment.setMapClickListener(showListListener);
        NavigationBarFragment.setPlaceSearchClickListener(placeSearchListener);
    }

    public LocationSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.fragment_location_search_map, null);

        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        travelTypeListView = (LinearLayout)view.findViewById(R.id.locationSearch_travelTypeListView);
        mapLayout = (RelativeLayout) view.findViewById(R.id.locationSearch_mapLayout);
        listLayout = (RelativeLayout) view.findViewById(R.id.locationSearch_listLayout);
        progressBar = (ProgressBar)view.findViewById(R.id.locationSearch_progressBar);
        noResultView = (RelativeLayout)view.findViewById(R.id.locationSearch_noResultView);

        ListView listView = (ListView)view.findViewById(R.id.locationSearch_listView);
        listView.setOnItemClickListener(itemClickListener);
        // Hides the travel-type strip when the list scrolls down and brings it back when it
        // scrolls up.
        listView.setOnScrollListener(new MapScrollListener(this));
        // The adapter holds the post list that the markers, the popups and the item click handler
        // all index into.
        adapter = new PostListAdapter(activity);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // refreshReceiver handles both actions; onDestroy unregisters it, so the two calls must
        // stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshPost");
        filter.addAction(DatabaseManager.refreshAction);
        activity.registerReceiver(refreshReceiver, filter);

        mapView = (MapContainerView)getView().findViewById(R.id.map);
        // MapContainerView needs these lifecycle calls forwarded from the fragment, starting with onCreate
        // and the saved state.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // A failure is only logged; setUpMap still runs afterwards.
            BackStackRecord.Op.initializeMaps(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onResume calls setUpMap again; its null check makes that second call do nothing once a
        // map has been obtained.
        setUpMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The UI-language index picks the locale code sent with the travel-type request;
        // handleAction processes the response.
        int languageId = LocaleManager.getInstance().prefs.getInt("ui_language", -1);
        String locale = LocaleManager.languageCodes[languageId];
        // Runs on every start, so each return to the screen reloads the strip and, through its
        // response, the nearby posts.
        HttpPoster.post(new RequestParams("locale", locale), new TravelTypeListResponse(),
                "http://prod.service.example/clients/getTravelType", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The checks run in order. With no network only a toast appears; with no enabled provider
        // the settings dialog appears; only otherwise are updates requested.
        if (!AppHelper.isNetworkConnected()) {
            Toast.makeText(activity, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
        } else if (!isGPSEnabled && !isNetworkEnabled) {
            if (locationDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.enable_location_service);
                builder.setMessage(R.string.turn_on_location_services)
                        .setPositiveButton(R.string.settings, new OpenLocationSettingsListener(this))
                        .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                locationDialog = builder.create();
            }
            // Prevents a second show of the same dialog when the screen resumes while it is
            // already open.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else if (useCurrentLocation) {
            // Asks for updates at most every DURATION ms (60 000) and only after 5 m of movement;
            // both providers deliver to the same onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DURATION, 5, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, DURATION, 5, this);
            // Seeds currentLocation from the last GPS fix, falling back to the network fix. Either
            // can be null, and then fetchNearbyPosts does nothing until a real update arrives.
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (currentLocation == null) {
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        // Tries again to obtain the map if it was not available earlier.
        setUpMap();
        mapView.onResume();
    }

    private void setUpMap() {
        // Only the first successful lookup configures the map and registers the ready callback;
        // later calls do nothing.
        if (googleMap == null) {
            googleMap = ((MapContainerView) getView().findViewById(R.id.map)).getMap();
            if (googleMap != null) {
                configureMap();
                googleMap.getMapAsync(mapReadyCallback);
            }
        }
    }

    private void configureMap() {
        googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(this));
        // Draws the device's position while the built-in my-location button stays hidden.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
    }

    /**
     * Item 0 gets the near pin and an open info window. Only called after a nearby-post response,
     * which is only requested while currentLocation is non-null, so centring the camera on it is
     * defined. Nothing is drawn while there is no map.
     */
    private void populateMarkers() {
        if (adapter.getItems() != null && googleMap != null) {
            // Old pins are removed before the current list is redrawn.
            googleMap.clear();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                new StringBuilder("[setUpMap] getLatitude:").append(adapter.getItems().get(i).getLatitude())
                        .append(", getLongitude:").append(adapter.getItems().get(i).getLongitude());
                // For example, three posts give the near pin at index 0 and plain pins at indices
                // 1 and 2.
                BitmapDescriptor bitmap = i == 0
                        ? BackStackRecord.Op.getBitmapDescriptor(R.drawable.map_nearpin)
                        : BackStackRecord.Op.getBitmapDescriptor(R.drawable.map_pin);
                AdSize latLng = new AdSize(adapter.getItems().get(i).getLatitude(),
                        adapter.getItems().get(i).getLongitude());
                MapMarker marker = googleMap.addMarker(new MarkerSpec().position(latLng)
                        .title(adapter.getItems().get(i).getTitle())
                        .icon(bitmap));
                // Stores the row index so MarkerInfoAdapter can find this post again from its
                // marker.
                markerPostIndex.put(marker, i);
                if (i == 0) {
                    marker.showInfoWindow();
                }
            }
            // The camera centres on the search location, not on the first post.
            AdSize latLng = new AdSize(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            googleMap.moveCamera(BackStackRecord.Op.newCameraUpdate(latLng));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver call in onActivityCreated before the map view is destroyed.
        activity.unregisterReceiver(refreshReceiver);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (locationManager != null) {
            // Stops GPS and network updates whenever the screen pauses; onResume registers them
            // again if useCurrentLocation is still true.
            locationManager.removeUpdates(this);
        }
        mapView.onPause();
        super.onPause();
    }

    /*********** Handles LocationListener interface methods ***********/
    @Override
    public void onLocationChanged(Location location) {
        // Readings that isBetterLocation rejects are dropped. An accepted reading replaces
        // currentLocation and starts a new search.
        if (location != null && isBetterLocation(location, currentLocation)) {
            location.getLatitude();
            location.getLongitude();
            location.getProvider();
            currentLocation = location;

            if (googleMap != null) {
                // The map, the list and the spinner are reset so old results do not show while the
                // new request is pending; the nearby-post response hides the spinner again.
                googleMap.clear();
            }
            adapter.clearItems();
            progressBar.setVisibility(View.VISIBLE);
            fetchNearbyPosts();
        }
    }

    /*********** Following methods of LocationListener are not needed ***********/
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is handled; PlaceSearchClickListener starts the place search with 5
        // as its request code.
        if (resultCode == 5) {
            if (locationManager != null) {
                // Both choices stop live updates first.
                locationManager.removeUpdates(this);
            }
            // A missing extra counts as "current location". The flag lets the next onResume
            // register updates again, and nothing is fetched here.
            if (data.getBooleanExtra("isCurrentLocation", true)) {
                useCurrentLocation = true;
                return;
            }
            useCurrentLocation = false;
            // Missing coordinates default to 0.0.
            double latitude = data.getDoubleExtra("lat", 0.0);
            double longitude = data.getDoubleExtra("lng", 0.0);
            // A Location object is created only when no fix exists yet; otherwise the existing
            // object's coordinates are overwritten in place.
            if (currentLocation == null) {
                currentLocation = new Location("");
            }
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
            fetchNearbyPosts();
        }
    }

    /*********** Google Map Callbacks ***********/
    private MapHandle.MapReadyCallback mapReadyCallback = new MapHandle.MapReadyCallback(this);

    /*********** Response Callback ***********/
    @Override
    public void handleAction(ApiResponse response) {
        // Responses are routed by comparing their URL with each endpoint string, so these strings
        // must match exactly the ones used when posting. A response with any other URL is ignored.
        if (response.getUrl().equals("http://prod.service.example/clients/getTravelType")) {
            TravelTypeListResponse resp = (TravelTypeListResponse) response;
            ArrayList<Tag> items = resp.travelTypes;

            // onStart asks again on each return, so the strip is refilled rather than added to.
            travelTypeListView.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                Tag item = items.get(i);
                String strUrl = "http://prod.service.example/images/" + item.slug;
                // Tiles are square and one fifth of the screen width: a 1080 px screen gives 216 ×
                // 216 tiles.
                int screenWidth = MyApplication.getScreenWidth();
                int width = screenWidth / 5;

                AdvSearchSelectView travelType = new AdvSearchSelectView(activity,
                        item.id, strUrl, item.name, width, width, 12);
                travelType.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                travelType.setOnClickListener(travelTypeClickListener);
                travelTypeListView.addView(travelType);

                // The first tile becomes the default filter. An empty list leaves selectedTypeId
                // at its previous value, which is -1 on the first load.
                if (i == 0) {
                    travelType.setSelectIndicatorState(true);
                    selectedTypeId = travelType.getId();
                }
            }
            // The search runs after the strip is built so it uses the newly selected type; with no
            // location yet, it does nothing.
            fetchNearbyPosts();
        } else if (response.getUrl().equals("https://prod.service.example/clients/getNearByPosts")) {
            PostListResponse resp = (PostListResponse)response;
            ArrayList<PostDetail> items = resp.posts;
            progressBar.setVisibility(View.GONE);

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // Markers are drawn after the adapter holds the new list, because populateMarkers and
            // MarkerInfoAdapter read posts from the adapter by position.
            populateMarkers();
            if (items.size() > 0) {
                noResultView.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.VISIBLE);
            }
        } else if (response.getUrl().equals("http://prod.service.example/clients/getPost")) {
            PostListResponse resp = (PostListResponse)response;
            // Only the first post in the response is used.
            PostDetail item = resp.posts.get(0);

            // Replaces the matching row and sends the post's new counts in a postUpdated
            // broadcast. The loop stops at the first match, and nothing happens if the post is no
            // longer listed.
            for (int i = 0; i < adapter.getCount(); i++) {
                // update selected post only
                if (adapter.getItemId(i) == item.getId()) {
                    adapter.setItem(i, item);
                    Intent intent = new Intent("postUpdated");
                    intent.putExtra("pid", item.getId());
                    intent.putExtra("locale", item.getLocale());
                    intent.putExtra("view_count", item.viewCount);
                    intent.putExtra("like_count", item.likeCount);
                    intent.putExtra("isBookmarked", item.bookmarked);
                    activity.sendBroadcast(intent);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private PostItemClickListener itemClickListener = new PostItemClickListener(this);

    private TravelTypeClickListener travelTypeClickListener = new TravelTypeClickListener(this);

    void fetchNearbyPosts() {
        // Skipped silently while there is no location; a later location change or place-search
        // result triggers it instead.
        if (currentLocation != null) {
            RequestParams params = new RequestParams("lat", String.valueOf(currentLocation.getLatitude()));
            params.add("lon", String.valueOf(currentLocation.getLongitude()));

            // Uses the content-language index (default 1), not the UI language used in onStart.
            int languageId = LocaleManager.getInstance().prefs.getInt("content_language", 1);
            params.add("locale", LocaleManager.languageCodes[languageId]);

            AppConfig config = AppConfig.getInstance();
            // A signed-out user is sent as uid -1.
            String userId = config.session == null ? "-1" : String.valueOf(config.session.id);
            params.add("uid", userId);

            // Still -1 if no travel type has been selected.
            params.add("types", selectedTypeId.toString());
            HttpPoster.post(params, new PostListResponse(), "https://prod.service.example/clients/getNearByPosts", this);
        }
    }

    /** Handles the post refresh and database refresh broadcasts. */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if ("refreshPost".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // A missing post_id becomes -1, and the broadcast is then ignored.
                int pid = bundle.getInt("post_id", -1);
                String locale = bundle.getString("locale", "");

                if (pid != -1) {
                    int languageId = LocaleManager.getInstance().prefs.getInt("content_language", 1);
                    String language = LocaleManager.languageCodes[languageId];

                    // Only posts in the current content language are refreshed; the comparison
                    // ignores case.
                    if (locale.equalsIgnoreCase(language)) {
                        // Each row with that id triggers its own request; the getPost branch of
                        // handleAction then updates the row.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.getItemId(i) == pid) {
                                AppHelper.requestPost(pid, locale, LocationSearchFragment.this);
                            }
                        }
                    }
                }
            } else if (DatabaseManager.refreshAction.equals(intent.getAction())) {
                // A database refresh clears bookmarked on every listed post.
                for (PostDetail post : adapter.getItems()) {
                    post.bookmarked = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /** Determines whether one Location reading is better than the current Location fix. */
    protected boolean isBetterLocation(Location location, Location currentLocation) {
        // Example: the current fix is GPS with 10 m accuracy, and a network reading arrives 30 s
        // later with 50 m accuracy. The 30 000 ms delta is neither significantly newer nor older.
        // An accuracyDelta of 40 makes the reading less accurate but not significantly so. The
        // providers differ, so the reading is rejected; from GPS it would be accepted.
        boolean isSignificantlyNewer = false;
        boolean isSignificantlyOlder = false;
        boolean isNewer = false;
        boolean isMoreAccurate = false;
        boolean isLessAccurate = false;
        boolean isSignificantlyLessAccurate = false;
        boolean isFromSameProvider = false;
        boolean isBetterLocation = false;
        // The time difference in milliseconds that makes a reading significantly newer or older
        final int ONE_MINUTE = 1000 * 60;
        // The accuracy difference in meters above which a reading is significantly less accurate
        final int SIGNIFICANT_DISTANCE = 200;

        // With no current fix, any reading is accepted.
        if (currentLocation == null) {
            isBetterLocation = true;
        } else {
            long timeDelta = location.getTime() - currentLocation.getTime();

            isSignificantlyNewer = timeDelta > ONE_MINUTE;
            isSignificantlyOlder = timeDelta < -ONE_MINUTE;
            isNewer = timeDelta > 0;

            // A reading more than a minute newer wins whatever its accuracy; one more than a
            // minute older always loses.
            if (isSignificantlyNewer) {
                isBetterLocation = true;
            } else if (!isSignificantlyOlder) {
                // The cast truncates toward zero, so differences under 1 m count as equal. For
                // example, a reading 0.7 m better is neither more nor less accurate.
                int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getAccuracy());

                isLessAccurate = (accuracyDelta > 0);
                isMoreAccurate = (accuracyDelta < 0);
                isSignificantlyLessAccurate = (accuracyDelta > SIGNIFICANT_DISTANCE);

                // Check if the old and new location are from the same provider
                String newProvider = location.getProvider();
                String oldProvider = currentLocation.getProvider();
                // Two null providers count as the same provider.
                isFromSameProvider = newProvider == null ? oldProvider == null : newProvider.equals(oldProvider);

                // Accepted when more accurate, or when newer and not less accurate, or when newer,
                // no more than 200 m worse and from the same provider.
                if (isMoreAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetterLocation = true;
                }
            }
        }
        return isBetterLocation;
    }

    private PlaceSearchClickListener placeSearchListener = new PlaceSearchClickListener(this);
    private ShowMapClickListener showMapListener = new ShowMapClickListener(this);
    private ShowListListener showListListener = new ShowListListener(this);

    /**
     * Static accessors give the package's listener classes access to private fields.
     */
    public static LocationManager getLocationManager(LocationSearchFragment fragment) {
        return fragment.locationManager;
    }

    /* Getter */
    public static PostListAdapter getAdapter(LocationSearchFragment fragment) { return fragment.adapter; }
    // Google Map
    public static HashMap getMarkerPostIndex(LocationSearchFragment fragment) { return fragment.markerPostIndex; }

    /**
     * Marker whose popup was built last; MapImageLoadListener reopens it when its thumbnail
     * arrives.
     */
    MapMarker selectedMarker;
    /**
     * While this is true, MarkerInfoAdapter returns the existing popup without rebinding it or
     * starting another image load.
     */
    boolean suppressMapUpdates;
    /**
     * A single popup view, created once and reused for every marker.
     */
    MapPopupView infoWindow;
    /**
     * Index of the first visible list row at the last scroll change; MapScrollListener reads and
     * updates it.
     */
    int lastScrollPosition;

    /**
     * MarkerInfoAdapter creates a new instance for each thumbnail it loads into the popup.
     */
    final class MapImageLoadListener extends ImageLoadListener {
        private LocationSearchFragment locationSearch = LocationSearchFragment.this;

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);

            if (locationSearch.selectedMarker != null) {
                // The flag is set around showInfoWindow so that any getInfoWindow call made during
                // it reuses the popup. Without it, such a call would start a new load whose
                // completion would come back here.
                locationSearch.suppressMapUpdates = true;
                // Refresh popup view
                locationSearch.selectedMarker.showInfoWindow();
                locationSearch.suppressMapUpdates = false;
            }
        }
    }
}
