package app.ui;

import android.view.View;
import android.widget.AdapterView;

final class ImagePickerItemClickListener
  implements AdapterView.OnItemClickListener
{
  private ImagePickerFragment gallery;
  
  ImagePickerItemClickListener(ImagePickerFragment paramImagePickerFragment)
  {
    this.gallery = paramImagePickerFragment;
  }
  
  /**
   * Position 0 starts the camera. Any other position crops imagePaths[position - 1], matching the
   * adapter's one-cell offset.
   */
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((ImagePickerFragment.ViewHolder)paramView.getTag()).thumbnail.clearColorFilter();
    if (paramInt == 0)
    {
      ImagePickerFragment.capturePhoto(this.gallery);
      return;
    }
    this.gallery.cropImage("file://" + this.gallery.imagePaths[(paramInt - 1)]);
  }
}
