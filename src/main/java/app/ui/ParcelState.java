/*
 * Restores a view's saved state from a parcel through BaseSavedState's parcel constructor.
 */
package app.ui;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state, read back from a parcel by ParcelCreator2.
 */
final class ParcelState extends View.BaseSavedState {
  ParcelState(Parcel source) {
    super(source);
  }
}
