/*
 * Creates a T from a Parcel using a class loader, and creates T arrays of a given size.
 */
package app.ui;

import android.os.Parcel;

public interface ParcelCreator<T> {
	T createFromParcel(Parcel parcel, ClassLoader loader);

	T[] newArray(int size);
}
