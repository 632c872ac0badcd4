/*
 * Parcelable creator that rebuilds SwipeLayout.SavedState from a Parcel and allocates typed
 * SavedState arrays for unparcelling.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new SwipeLayout.SavedState(parcel);
	}

	@Override
	public Object[] newArray(int count) {
		return new SwipeLayout.SavedState[count];
	}
}
