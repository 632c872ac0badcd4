/*
 * Holds a version code and two AdSize values, parceled through AdSizePairParcelCreator.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Maps bounds (two points) that AdSizePairParcelCreator reads and writes.
 */
public class AdSizePair implements Parcelable {
    public static final Parcelable.Creator<AdSizePair> CREATOR = new AdSizePairParcelCreator();

    final int versionCode;
    final AdSize adSize;
    final AdSize fallbackAdSize;

    AdSizePair(int versionCode, AdSize adSize, AdSize fallbackAdSize) {
        this.versionCode = versionCode;
        this.adSize = adSize;
        this.fallbackAdSize = fallbackAdSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AdSizePairParcelCreator.writeAdSizePair(this, dest, flags);
    }
}
