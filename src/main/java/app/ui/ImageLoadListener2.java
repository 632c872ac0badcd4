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
  
  ImageLoadListener2(ImagePickerFragment.GalleryAdapter paramGalleryAdapter, ImagePickerFragment.ViewHolder paramViewHolder)
  {
    this.adapter = paramGalleryAdapter;
    this.holder = paramViewHolder;
  }
  
  @Override
  public final void onLoadingStarted(String paramString, View paramView)
  {
    this.holder.progressBar.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onLoadingCancelled(String paramString, View paramView)
  {
    this.holder.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public final void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    this.holder.progressBar.setVisibility(View.GONE);
  }
}
