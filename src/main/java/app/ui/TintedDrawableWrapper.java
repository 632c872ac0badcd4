/*
 * Wraps a drawable in the platform DrawableWrapper and sets the tint list and tint mode once, at
 * construction.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws a drawable tinted by a colour state list, in SRC_IN unless another mode is given.
 */
final class TintedDrawableWrapper extends DrawableWrapper {
  TintedDrawableWrapper(Drawable drawable, ColorStateList tint) {
    // The two-argument form takes its mode from DrawableTintManager.defaultTintMode.
    this(drawable, tint, DrawableTintManager.defaultTintMode);
  }

  TintedDrawableWrapper(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
    super(drawable);
    setTintList(tint);
    setTintMode(mode);
  }
}
