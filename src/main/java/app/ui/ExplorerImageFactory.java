/*
 * Supplies each new child for an explorer ViewSwitcher: an ImageView built on the fragment's
 * activity that fills its frame. FIT_XY scales width and height independently, so an image whose
 * ratio differs from the frame is stretched.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ExplorerImageFactory
  implements ViewSwitcher.ViewFactory
{
  private ExplorerFragment explorer;
  
  ExplorerImageFactory(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final View makeView() {
    ImageView imageView = new ImageView(explorer.activity);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    return imageView;
  }
}
