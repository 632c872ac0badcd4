/*
 * Rebuilds each ImageInfo by passing the parcel to ImageInfo's parcel constructor, and makes typed
 * arrays for it.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes an ImageInfo from a parcel written by ImageInfo.writeToParcel.
 */
final class ImageInfoCreator implements Parcelable.Creator<ImageInfo> {
    @Override
    public ImageInfo createFromParcel(Parcel source) {
        return new ImageInfo(source);
    }

    @Override
    public ImageInfo[] newArray(int size) {
        return new ImageInfo[size];
    }
}
