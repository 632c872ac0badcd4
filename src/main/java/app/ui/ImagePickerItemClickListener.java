/*
 * Routes taps in the picker grid after clearing any color filter on the tapped thumbnail. Position
 * 0 starts the camera, and any other position crops the image at imagePaths[position - 1].
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

final class ImagePickerItemClickListener
  implements AdapterView.OnItemClickListener
{
  private ImagePickerFragment gallery;
  
  ImagePickerItemClickListener(ImagePickerFragment fragment)
  {
    this.gallery = fragment;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ((ImagePickerFragment.ViewHolder)view.getTag()).thumbnail.clearColorFilter();
    if (position == 0)
    {
      ImagePickerFragment.capturePhoto(this.gallery);
      return;
    }
    this.gallery.cropImage("file://" + this.gallery.imagePaths[(position - 1)]);
  }
}
