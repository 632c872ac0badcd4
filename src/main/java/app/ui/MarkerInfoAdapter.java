/*
 * Builds the popup for a map marker by looking up the marker's index in LocationSearchFragment's
 * markerPostIndex and reading that post from the adapter. One popup view lives on the fragment; it
 * is created once and then rebound, and its thumbnail loads asynchronously.
 */
package app.ui;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;


final class MarkerInfoAdapter implements MapHandle.MarkerListener {
    private LocationSearchFragment fragment;

    MarkerInfoAdapter(LocationSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public MapPopupView getInfoWindow(MapMarker marker) {
        // Every marker passed in must be in markerPostIndex; for an unknown marker, get returns
        // null and unboxing it throws.
        int position = (Integer) LocationSearchFragment.getMarkerPostIndex(fragment).get(marker);
        PostDetail post = LocationSearchFragment.getAdapter(fragment).getItems().get(position);

        // One popup view is reused for every marker. With spider 3 and post 42 the thumbnail is
        // ".../images/spiders/spider3/42/thumbnail/square.jpg".
        if (!fragment.suppressMapUpdates) {
            fragment.selectedMarker = marker;
            if (fragment.infoWindow == null) {
                // Index 0, the near pin, is flagged as such in the popup.
                fragment.infoWindow = new MapPopupView(fragment.activity, post, position == 0);
            } else {
                fragment.infoWindow.setPostContent(post, position == 0);
            }

            String url = String.format("%simages/spiders/spider%d/%d/thumbnail/square.jpg", "http://prod.service.example/",
                    post.getSpiderIndex(), post.getId());
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(fragment.infoWindow.thumbView),
                    null, fragment.new MapImageLoadListener());
        }
        return fragment.infoWindow;
    }
}
