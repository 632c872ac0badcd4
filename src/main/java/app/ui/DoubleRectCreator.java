/*
 * Rebuilds a DoubleRect from four doubles read one after another, and makes typed arrays of them.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class DoubleRectCreator implements Parcelable.Creator<DoubleRect> {

    public final DoubleRect createFromParcel(Parcel source) {
        // The order of DoubleRect.writeToParcel: left, top, right, bottom.
        return new DoubleRect(source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble());
    }

    public final DoubleRect[] newArray(int size) {
        return new DoubleRect[size];
    }
}
