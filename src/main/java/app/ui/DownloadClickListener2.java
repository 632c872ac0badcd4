/*
 * Starts a download of the photo currently shown in the gallery. It shows a short downloading
 * toast, then runs the gallery's DownloadFilesTask with the view pager's current item index as its
 * only argument.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.gartavan.android.R;

import com.gartavan.android.hot.PhotoGallery;

public final class DownloadClickListener2
  implements View.OnClickListener
{
  private PhotoGallery gallery;
  
  public DownloadClickListener2(PhotoGallery paramPhotoGallery)
  {
    this.gallery = paramPhotoGallery;
  }
  
  public final void onClick(View paramView)
  {
    Toast.makeText(this.gallery.getActivity(), com.gartavan.android.R.string.downloading, Toast.LENGTH_SHORT).show();
    this.gallery.new DownloadFilesTask().execute(new Integer[] { Integer.valueOf(PhotoGallery.getViewPager(this.gallery).getCurrentItem()) });
  }
}
