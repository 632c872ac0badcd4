/*
 * A Resources copy that shares the original's assets, display metrics and configuration, and whose
 * getDrawable passes each non-null result, with its id, to DrawableTintManager.applyTint before
 * returning it.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class CachedResources extends Resources {
  private final DrawableTintManager tintManager;

  public CachedResources(Resources res, DrawableTintManager tintManager) {
    super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
    this.tintManager = tintManager;
  }

  @Override
  public final Drawable getDrawable(int id) {
    Drawable d = super.getDrawable(id);
    if(null != d) {
      this.tintManager.applyTint(id, d);
    }

    return d;
  }
}
