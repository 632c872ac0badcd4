/*
 * Parcelable holding an integer code, a status and an optional Bundle of extras. Writing goes
 * through BundleCreator.writeBundleData, and the static CREATOR rebuilds instances with
 * BundleCreator.readFromParcel.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcel;

public final class BundleParcelable implements ParcelableItem {
    public static final BundleCreator CREATOR;
    final int code;
    Bundle extras;
    int status;

    BundleParcelable(final int code, final int status, final Bundle extras) {
        this.code = code;
        this.status = status;
        this.extras = extras;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        BundleCreator.writeBundleData(this, parcel);
    }

    static {
        CREATOR = new BundleCreator();
    }
}
