/*
 * Leaves the photo gallery screen when clicked by popping one entry off its fragment manager's
 * back stack.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.hot.PhotoGallery;

public final class BackClickListener
  implements View.OnClickListener
{
  private PhotoGallery gallery;
  
  public BackClickListener(PhotoGallery paramPhotoGallery)
  {
    this.gallery = paramPhotoGallery;
  }
  
  public final void onClick(View paramView)
  {
    this.gallery.getFragmentManager().popBackStack();
  }
}
