package app.ui;

import android.view.View;

/**
 * Finishes the picker's activity without setting a result, so the caller receives RESULT_CANCELED.
 */
final class ImagePickerCloseListener
  implements View.OnClickListener
{
  private ImagePickerFragment gallery;
  
  ImagePickerCloseListener(ImagePickerFragment fragment)
  {
    this.gallery = fragment;
  }
  
  public final void onClick(View view)
  {
    this.gallery.activity.finish();
  }
}
