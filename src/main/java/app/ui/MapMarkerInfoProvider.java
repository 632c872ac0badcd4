/*
 * Builds the popup shown for a tapped map marker. While the map fragment reports an update in
 * progress, the popup built earlier is returned unchanged. Otherwise the marker is recorded and a
 * new popup is made for the fragment's current place. Its square thumbnail is then loaded
 * asynchronously into the popup's thumbView.
 */
package app.ui;

import com.gartavan.android.hot.PostMapFragment;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class MapMarkerInfoProvider
  implements MapHandle.MarkerListener
{
  private PostMapFragment fragment;
  
  public MapMarkerInfoProvider(PostMapFragment paramPostMapFragment)
  {
    this.fragment = paramPostMapFragment;
  }
  
  @Override
  public final MapPopupView getInfoWindow(MapMarker paramMapMarker)
  {
    if (PostMapFragment.isUpdating(this.fragment)) {
      return PostMapFragment.getInfoWindow(this.fragment);
    }
    PostMapFragment.setMarker(this.fragment, paramMapMarker);
    PostMapFragment.setInfoWindow(this.fragment, new MapPopupView(this.fragment.getActivity(), PostMapFragment.getPlace(this.fragment), true));
    // The path holds the place's spider index and id: index 3 and id 42 give
    // images/spiders/spider3/42/thumbnail/square.jpg after the base address.
    String url = String.format("%simages/spiders/spider%d/%d/thumbnail/square.jpg", new Object[] { "http://prod.service.example/", Integer.valueOf(PostMapFragment.getPlace(this.fragment).getSpiderIndex()), Integer.valueOf(PostMapFragment.getPlace(this.fragment).getId()) });
    ImageLoader.getInstance().displayImage(url, new ImageViewAware(PostMapFragment.getInfoWindow(this.fragment).thumbView), null, this.fragment.new ImageLoadListener());
    return PostMapFragment.getInfoWindow(this.fragment);
  }
}
