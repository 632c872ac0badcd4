/*
 * Pairs a TypedArray with its Context and resolves drawable attributes. Attributes backed by a
 * resource id go through a DrawableTintManager that is made only when first needed.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads drawables from styled attributes; one given by resource id is loaded through a
 * DrawableTintManager, so it is tinted.
 */
final class TintedAttributeArray {
  final Context context;
  final TypedArray typedArray;
  DrawableTintManager tintManager;

  TintedAttributeArray(Context context, TypedArray typedArray) {
    this.context = context;
    this.typedArray = typedArray;
  }

  Drawable getDrawable(int index) {
    if (typedArray.hasValue(index)) {
      int id = typedArray.getResourceId(index, 0);
      if (id != 0) {
        // Made on first need and reused for every later call.
        if (tintManager == null) {
          tintManager = new DrawableTintManager(context);
        }
        return tintManager.getDrawable(id);
      }
    }
    // Reached when the attribute is missing, in which case the TypedArray returns null. Also
    // reached when the attribute has no resource id, such as a colour literal.
    return typedArray.getDrawable(index);
  }
}
