/*
 * Shows one post on a map inside a fragment: newInstance stores the post and its coordinates, and
 * onActivityCreated and onResume look up the map until one exists. Once it does, setUpMap centers
 * the camera on the post, adds a marker with an open info window and enables the user's location
 * layer. Each lifecycle callback is passed on to the map view's loader, so the embedded map
 * follows pause, destroy, low memory and state saving. DrawDirection fetches a walking route from
 * a given location to the stored destination as XML and flattens each step's start, decoded
 * polyline and end into one point list off the UI thread. It then draws that list as a green line.
 * Several helpers receive the fragment itself, and static accessors expose its private marker,
 * info window, map, post and updating flag outside the class.
 */
package com.gartavan.android.hot;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.gartavan.android.R;

import java.io.InputStream;
import java.net.ProxySelector;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ui.AdSize;
import app.ui.AppHelper;
import app.ui.BackStackRecord;
import app.ui.BitmapDescriptor;
import app.ui.CameraUpdate;
import app.ui.DeferredLoader;
import app.ui.InfoWindowBridge;
import app.ui.MapButtonClickListener;
import app.ui.MapContainerView;
import app.ui.MapDismissListener;
import app.ui.MapHandle;
import app.ui.MapLocationSettingsListener;
import app.ui.MapMarker;
import app.ui.MapMarkerInfoProvider;
import app.ui.MapPopupView;
import app.ui.MyLocationRouteListener;
import app.ui.MapRemote;
import app.ui.MapUiSettings;
import app.ui.MarkerSpec;
import app.ui.NavigationBarFragment;
import app.ui.Post;
import app.ui.Resettable;
import app.ui.ResumeTask;
import app.ui.RouteLineSpec;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.BasicHttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class PostMapFragment extends Fragment implements Resettable {
    /**
     * Set only through setMarker; ImageLoadListener re-shows this marker's info window when an
     * image finishes loading, and does nothing while it is null.
     */
    private MapMarker marker;
    /**
     * Built from the post's coordinates in newInstance and left package-private so the inner
     * DrawDirection task can pass it to fetchDirections as the route's end.
     */
    AdSize destination;
    /**
     * True only while ImageLoadListener re-shows the info window; isUpdating exposes it to code
     * outside the class.
     */
    private boolean updating;
    private Post place;
    private MapPopupView infoWindow;
    private MapHandle googleMap;
    private Button googleMapButton;
    /**
     * Registered on the map through setMarkerListener as the last step of setUpMap.
     */
    private MapHandle.MyLocationListener myLocationListener = new MyLocationRouteListener(this);
    /**
     * Built on the first resume that finds both location providers off, then reused so later
     * resumes do not create new dialogs.
     */
    private AlertDialog locationDialog;
    private MapButtonClickListener buttonClickListener = new MapButtonClickListener(this);

    /**
     * The two setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static MapPopupView setInfoWindow(PostMapFragment paramPostMapFragment, MapPopupView paramInfoWindow) {
        paramPostMapFragment.infoWindow = paramInfoWindow;
        return paramInfoWindow;
    }

    public static MapMarker setMarker(PostMapFragment paramPostMapFragment, MapMarker paramMarker) {
        paramPostMapFragment.marker = paramMarker;
        return paramMarker;
    }

    public static boolean isUpdating(PostMapFragment paramPostMapFragment) {
        return paramPostMapFragment.updating;
    }

    public static Post getPlace(PostMapFragment paramPostMapFragment) {
        return paramPostMapFragment.place;
    }

    public static MapPopupView getInfoWindow(PostMapFragment paramPostMapFragment) {
        return paramPostMapFragment.infoWindow;
    }

    public static MapHandle getGoogleMap(PostMapFragment paramPostMapFragment) {
        return paramPostMapFragment.googleMap;
    }

    /**
     * A fragment made here has both the post and the route destination before any lifecycle method
     * runs.
     */
    public static PostMapFragment newInstance(Post paramPlace) {
        PostMapFragment fragment = new PostMapFragment();
        fragment.place = paramPlace;
        fragment.destination = new AdSize(paramPlace.getLatitude(), paramPlace.getLongitude());
        return fragment;
    }

    @Override
    public final void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        // Only the first navigation button is shown.
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_post_map, null);
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Kept for onResume, which asks it whether the GPS and network providers are enabled.
        this.locationManager = ((LocationManager) getActivity().getSystemService("location"));
        this.mapView = ((MapContainerView) getView().findViewById(R.id.postMap_map));
        // Forwarding the bundle lets the map view restore what onSaveInstanceState stored through
        // mapView.
        this.mapView.onCreate(paramBundle);
        MapContainerView.Loader localLoader = this.mapView.loader;
        // Hands a ResumeTask to the view's loader through runOnLoad, the same call onResume
        // repeats after its checks.
        localLoader.runOnLoad(null, new ResumeTask(localLoader));
        this.googleMapButton = ((Button) getView().findViewById(R.id.postMap_googleMapBtn));
        this.googleMapButton.setOnClickListener(this.buttonClickListener);
        // A failure here is only logged, so the button wiring above and the map setup below still
        // take effect.
        try {
            BackStackRecord.Op.initializeMaps(getActivity());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // May leave googleMap null if the view returns no map yet; onResume tries again.
        setUpMapIfNeeded();
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean gpsEnabled = this.locationManager.isProviderEnabled("gps");
        boolean networkEnabled = this.locationManager.isProviderEnabled("network");
        // With no connection only the toast appears and the location check is skipped, but the map
        // lookup and loader call below still run.
        if (!AppHelper.isNetworkConnected())
            Toast.makeText(getActivity(), R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
        else if (!gpsEnabled && !networkEnabled) {
            if (this.locationDialog == null) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                localBuilder.setTitle(R.string.enable_location_service);
                localBuilder.setMessage(R.string.turn_on_location_services).
                        setPositiveButton(R.string.settings, new MapLocationSettingsListener(this)).
                        setNegativeButton(R.string.cancel, new MapDismissListener(this));
                this.locationDialog = localBuilder.create();
            }
            // isShowing prevents a second show while the dialog is still open from an earlier
            // resume.
            if (!this.locationDialog.isShowing())
                this.locationDialog.show();
        }
        setUpMapIfNeeded();
        MapContainerView.Loader localLoader = this.mapView.loader;
        localLoader.runOnLoad(null, new ResumeTask(localLoader));
    }

    private void setUpMapIfNeeded() {
        // The null guard means setUpMap, which adds a marker and sets listeners, runs only for the
        // first map returned; a null result leaves the field null for the next attempt.
        if (this.googleMap == null) {
            this.googleMap = ((MapContainerView) getView().findViewById(R.id.postMap_map)).getMap();
            if (this.googleMap != null)
                setUpMap();
        }
    }

    private void setUpMap() {
        MapHandle map = this.googleMap;
        MapMarkerInfoProvider localInfoProvider = new MapMarkerInfoProvider(this);

        try {
            // The adapter wraps MapMarkerInfoProvider, built with this fragment, so marker info
            // windows draw on the fragment's data.
            map.delegate.setInfoWindowAdapter(new InfoWindowBridge(map, localInfoProvider));

            new StringBuilder("[setUpMap] getLatitude:").append(this.place.getLatitude())
                    .append(", getLongitude:").append(this.place.getLongitude());
            BitmapDescriptor localMarkerIcon = BackStackRecord.Op.getBitmapDescriptor(R.drawable.map_nearpin);
            AdSize localMapPoint = new AdSize(this.place.getLatitude(), this.place.getLongitude());
            // The camera moves before the marker is added, so the post's point is where the map
            // first shows.
            CameraUpdate localCameraMove = BackStackRecord.Op.newCameraUpdate(localMapPoint);
            this.googleMap.delegate.moveCamera(localCameraMove.wrapper);
            MarkerSpec localMarkerOptions = new MarkerSpec();
            localMarkerOptions.position = localMapPoint;
            localMarkerOptions.title = this.place.getContent();
            localMarkerOptions.icon = localMarkerIcon;
            MapMarker localMapMarker = this.googleMap.addMarker(localMarkerOptions);
            // Opening the info window at once makes the post's content title visible without a
            // tap.
            localMapMarker.delegate.showInfoWindow();
            // Enables the map's own location layer; the zoom buttons are turned off right after.
            this.googleMap.delegate.setMyLocationEnabled(true);
            MapUiSettings localUiSettings = this.googleMap.getUiSettings();
            localUiSettings.delegate.setZoomControlsEnabled(false);
            this.googleMap.setMarkerListener(this.myLocationListener);
        } catch (RemoteException localRemoteException) {
            // RemoteException is checked, so each remote map call here is wrapped in the unchecked
            // CallException; a failure at any step skips the rest of the setup.
            throw new MapRemote.CallException(localRemoteException);
        }

    }

    @Override
    public final void onPause() {
        // Passes the pause to the loader's delegate when one exists; otherwise dropStatesFrom is
        // called on the loader, with a different argument than onDestroy uses.
        DeferredLoader localDeferredLoader = this.mapView.loader;
        if (localDeferredLoader.delegate != null) {
            localDeferredLoader.delegate.onPause();
        } else {
            localDeferredLoader.dropStatesFrom(5);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        DeferredLoader localDeferredLoader = this.mapView.loader;
        if (localDeferredLoader.delegate != null) {
            localDeferredLoader.delegate.onDestroy();
        } else {
            localDeferredLoader.dropStatesFrom(1);
        }
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        // Only forwarded when a delegate exists; unlike onPause and onDestroy, nothing else
        // happens without one.
        super.onLowMemory();
        DeferredLoader localDeferredLoader = this.mapView.loader;
        if (localDeferredLoader.delegate != null) {
            localDeferredLoader.delegate.onLowMemory();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        // The map view adds its own state to the bundle that onActivityCreated later hands to
        // mapView.onCreate.
        this.mapView.onSaveInstanceState(paramBundle);
    }

    private LocationManager locationManager;
    private MapContainerView mapView;

    public static Document fetchDirections(AdSize paramLatLng1, AdSize paramLatLng2, String paramString) {
        // Coordinates use Java's default double formatting, and mode selects the travel mode;
        // DrawDirection passes walking.
        String strURL = "https://maps.googleapis.com/maps/api/directions/xml?origin=" + paramLatLng1.latitude + "," + paramLatLng1.longitude +
                "&destination=" + paramLatLng2.latitude + "," + paramLatLng2.longitude +
                "&sensor=false&units=metric&mode=" + paramString;

        DefaultHttpClient localHttpClient = new DefaultHttpClient();
        try {
            // Routes the request through the system default ProxySelector so device proxy settings
            // apply.
            localHttpClient.setRoutePlanner(new ProxySelectorRoutePlanner(localHttpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            BasicHttpContext localBasicHttpContext = new BasicHttpContext();
            HttpPost localHttpPost = new HttpPost(strURL);
            // The request is a POST with every parameter in the query string and no body.
            InputStream localInputStream = localHttpClient.execute(localHttpPost, localBasicHttpContext).getEntity().getContent();
            DocumentBuilderFactory localFactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so the response cannot pull in external entities
                localFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the parser does not support this feature
            }
            // Parsing finishes before return hands back the document, so the shutdown in finally
            // runs only after the whole stream has been read.
            return localFactory.newDocumentBuilder().parse(localInputStream);
        } catch (Exception localException) {
            // Any failure, whether network, HTTP or XML, is logged and the method falls through to
            // return null.
            localException.printStackTrace();
        } finally {
            // closes the reply's stream and the client's connections
            localHttpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Child node lists can also hold text and whitespace nodes, so elements are located by name
     * rather than position; returns the first match's index, or -1 when none matches.
     */
    static int indexOfNode(NodeList paramNodeList, String paramString) {
        for (int i = 0; i < paramNodeList.getLength(); i++)
            if (paramNodeList.item(i).getNodeName().equals(paramString))
                return i;
        return -1;
    }

    // Decodes an encoded polyline string into points (coordinates scaled by 1e5).
    static ArrayList<AdSize> decodePolyline(String paramString) {
        ArrayList<AdSize> localArrayList = new ArrayList<>();
        int index = 0;
        int length = paramString.length();
        // lat and lng are running sums: each encoded pair is a delta from the previous point, so
        // only the first pair is absolute.
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int shift = 0;
            int result = 0;
            int b;
            do {
                // Each character minus 63 gives 5 data bits plus a continuation bit 32, and the
                // chunks are placed low bits first by shift; for example '_' gives 32, adding 0
                // and continuing, then '@' gives 1, adding 1 << 5, so result is 32.
                b = paramString.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 32);
            // The low bit is the sign: an even result is halved and an odd one becomes the
            // complement of its half, so 32 gives +16, 2 gives +1 and 1 gives ~0 = -1.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            shift = 0;
            result = 0;
            do {
                // Longitude is read the same way; a string that ends after a latitude makes charAt
                // throw.
                b = paramString.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 32);
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            // Example: input "A?" decodes 2 then 0, so lat is 1 and lng is 0, adding the point
            // (0.00001, 0.0).
            localArrayList.add(new AdSize(lat / 100000.0D, lng / 100000.0D));
        }

        return localArrayList;
    }

    /**
     * Non-static so it can read the fragment's destination and map; the origin is the first
     * Location passed to execute.
     */
    public class DrawDirection extends AsyncTask<Location, Object, Object> {
        private AdSize origin;

        public DrawDirection() {
        }

        @Override
        protected Object doInBackground(Location[] paramArrayOfLocation) {
            Location localLocation = paramArrayOfLocation[0];
            this.origin = new AdSize(localLocation.getLatitude(), localLocation.getLongitude());
            Document localDocument1 = fetchDirections(this.origin, destination, "walking");
            ArrayList localArrayList = new ArrayList();
            // A null document or a reply with no step elements yields an empty list, which
            // onPostExecute draws as a line with no points.
            if (localDocument1 != null) {
                // getElementsByTagName returns steps in document order across the whole reply, so
                // the points follow the route from start to end.
                NodeList localNodeList1 = localDocument1.getElementsByTagName("step");
                if (localNodeList1.getLength() > 0) {
                    for (int i = 0; i < localNodeList1.getLength(); i++) {
                        NodeList localNodeList2 = localNodeList1.item(i).getChildNodes();
                        // Each step adds its start point, every decoded polyline point and its end
                        // point, so neighbouring entries can repeat a point.
                        NodeList localNodeList3 = localNodeList2.item(indexOfNode(localNodeList2, "start_location")).getChildNodes();
                        double startLat = Double.parseDouble(localNodeList3.item(indexOfNode(localNodeList3, "lat")).getTextContent());
                        double startLng = Double.parseDouble(localNodeList3.item(indexOfNode(localNodeList3, "lng")).getTextContent());
                        localArrayList.add(new AdSize(startLat, startLng));
                        NodeList localNodeList4 = localNodeList2.item(indexOfNode(localNodeList2, "polyline")).getChildNodes();
                        ArrayList<AdSize> localArrayList1 = decodePolyline(localNodeList4.item(indexOfNode(localNodeList4, "points")).getTextContent());
                        for (int j = 0; j < localArrayList1.size(); j++) {
                            localArrayList.add(new AdSize(localArrayList1.get(j).latitude, localArrayList1.get(j).longitude));
                        }
                        NodeList localNodeList5 = localNodeList2.item(indexOfNode(localNodeList2, "end_location")).getChildNodes();
                        double endLat = Double.parseDouble(localNodeList5.item(indexOfNode(localNodeList5, "lat")).getTextContent());
                        double endLng = Double.parseDouble(localNodeList5.item(indexOfNode(localNodeList5, "lng")).getTextContent());
                        localArrayList.add(new AdSize(endLat, endLng));
                    }
                }
            }
            return localArrayList;
        }

        @Override
        protected void onPostExecute(Object paramObject) {
            // Runs on the UI thread with the list doInBackground returned, which is why the map is
            // changed here.
            ArrayList localArrayList = (ArrayList) paramObject;
            RouteLineSpec localPolylineOptions = new RouteLineSpec();
            localPolylineOptions.width = 5.0F;
            localPolylineOptions.color = Color.GREEN;
            for (int j = 0; j < localArrayList.size(); j++)
                localPolylineOptions.points.add((AdSize) localArrayList.get(j));
            // Reads the map through the static accessor, so setUpMap must have assigned it before
            // the task finishes.
            getGoogleMap(PostMapFragment.this).addPolyline(localPolylineOptions);
        }
    }

    /**
     * An inner class so it can reach the fragment's marker and updating flag.
     */
    public final class ImageLoadListener extends app.ui.ImageLoadListener {
        @Override
        public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
            super.onLoadingComplete(s, view, bitmap);
            if (marker != null) {
                updating = true;
                MapMarker localMapMarker = marker;
                try {
                    // Calling showInfoWindow again refreshes the open window once the image load
                    // is complete; updating is true for the span of this call.
                    localMapMarker.delegate.showInfoWindow();
                } catch (RemoteException localRemoteException) {
                    throw new MapRemote.CallException(localRemoteException);
                }
                updating = false;
            }
        }
    }
}
