package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Maps point (latitude, longitude) that the size parcels and camera updates
 * carry.
 */
public class AdSize implements Parcelable {
    public static final Parcelable.Creator<AdSize> CREATOR = new Parcelable.Creator<AdSize>() {
        @Override
        public AdSize createFromParcel(Parcel source) {
            return new AdSize(source.readDouble(), source.readDouble());
        }

        @Override
        public AdSize[] newArray(int size) {
            return new AdSize[size];
        }
    };

    public final double latitude;
    public final double longitude;

    /**
     * Stores both values as given, unlike Maps LatLng, which clamps latitude to ±90 and wraps
     * longitude.
     */
    public AdSize(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
