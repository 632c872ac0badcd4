package app.ui;

import android.view.View;

import com.gartavan.android.hot.PhotoGallery;

public final class ToggleVisibilityClickListener
  implements View.OnClickListener
{
  private PhotoGallery gallery;
  
  public ToggleVisibilityClickListener(PhotoGallery paramPhotoGallery)
  {
    this.gallery = paramPhotoGallery;
  }
  
  public final void onClick(View paramView)
  {
    // Hides both bars only when both are shown, and otherwise shows both, so they always end in
    // the same state. INVISIBLE keeps their layout space.
    if ((PhotoGallery.getPageNoBar(this.gallery).isShown()) && (PhotoGallery.getBottomBar(this.gallery).isShown()))
    {
      PhotoGallery.getPageNoBar(this.gallery).setVisibility(View.INVISIBLE);
      PhotoGallery.getBottomBar(this.gallery).setVisibility(View.INVISIBLE);
      return;
    }
    PhotoGallery.getPageNoBar(this.gallery).setVisibility(View.VISIBLE);
    PhotoGallery.getBottomBar(this.gallery).setVisibility(View.VISIBLE);
  }
}
