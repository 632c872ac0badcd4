/*
 * Rebuilds ParcelState objects from parcels and creates typed ParcelState arrays for the
 * Parcelable framework.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator2
  implements Parcelable.Creator<Object>
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new ParcelState(parcel);
  }

  public final Object[] newArray(int size)
  {
    return new ParcelState[size];
  }
}
