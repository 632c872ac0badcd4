package app.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the holder's progress bar while a thumbnail loads. It hides the bar when the load
 * completes or is cancelled.
 */
public final class ImageLoadListener2
  extends ImageLoadListener
{
  private ImagePickerFragment.GalleryAdapter adapter;
  private ImagePickerFragment.ViewHolder holder;
  
  ImageLoadListener2(ImagePickerFragment.GalleryAdapter adapter, ImagePickerFragment.ViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public final void onLoadingStarted(String imageUri, View view)
  {
    this.holder.progressBar.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onLoadingCancelled(String imageUri, View view)
  {
    this.holder.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    this.holder.progressBar.setVisibility(View.GONE);
  }
}
