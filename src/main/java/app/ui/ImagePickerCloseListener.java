package app.ui;

import android.view.View;

final class ImagePickerCloseListener
  implements View.OnClickListener
{
  private ImagePickerFragment gallery;
  
  ImagePickerCloseListener(ImagePickerFragment paramImagePickerFragment)
  {
    this.gallery = paramImagePickerFragment;
  }
  
  /**
   * Finishes the picker without setting a result here.
   */
  public final void onClick(View paramView)
  {
    this.gallery.activity.finish();
  }
}
