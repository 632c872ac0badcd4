/*
 * Carries an image's URI, its original and decoded pixel sizes, its orientation and its tags, and
 * moves them through Android Parcels. The CREATOR field supplies the factory that rebuilds
 * instances. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them: uri, originalSize, decodedSize, orientation.
 */
package app.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds information about image
 *
 */

public final class ImageInfo implements Parcelable {
    public Uri uri;
    public ArrayList tags;

    /**
     * Sizes of original and decoded images {width, height}
     */
    public final int[] originalSize = {-1, -1};
    /**
     * Both size arrays start as {-1, -1}, so toString prints -1x-1 until real sizes are stored.
     */
    final int[] decodedSize = {-1, -1};

    public int orientation;

    public static final Creator<ImageInfo> CREATOR = new ImageInfoCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeIntArray(originalSize);
        dest.writeIntArray(decodedSize);
        dest.writeInt(orientation);
    }

    @Override
    public final String  toString() {
        return String.format(
                Locale.US,
                "ImageInfo{uri:%s, orientation:%d, originalSize:%dx%d, decodedSize:%dx%d, tags:%d}",
                uri, orientation, originalSize[0], originalSize[1], decodedSize[0], decodedSize[1], (tags != null) ? tags.size() : 0
        );
    }

    public ImageInfo() {
    }

    public ImageInfo(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        // readIntArray fills the existing two-element arrays in place, which is why these fields
        // can be final; the written arrays must have the same length.
        in.readIntArray(originalSize);
        in.readIntArray(decodedSize);
        orientation = in.readInt();
    }
}
