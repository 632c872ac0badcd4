/*
 * Rebuilds a LineF from a parcel and makes LineF arrays for Parcelable.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class LineFCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel source) {
        final LineF r = new LineF();
        // Reads follow writeToParcel's order (start x, start y, end x, end y); any other order
        // swaps coordinates.
        r.start.x = source.readFloat();
        r.start.y = source.readFloat();
        r.end.x = source.readFloat();
        r.end.y = source.readFloat();
        return r;
    }

    public final Object[] newArray(int size) {
        return new LineF[size];
    }
}
