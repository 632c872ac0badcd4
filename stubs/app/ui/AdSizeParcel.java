/*
 * Keeps a version code, sizes, densities and a BitmapDescriptor built from the binder's wrapped
 * object; AdSizeParcelCreator both writes and reads it.
 */
package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Maps ground overlay options that AdSizeParcelCreator reads and writes: an
 * image, its place, size, bounds, anchor and look.
 */
public class AdSizeParcel implements Parcelable {
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new AdSizeParcelCreator();

    final int versionCode;
    final BitmapDescriptor client;
    final AdSize adSize;
    final float width;
    final float height;
    final AdSizePair sizes;
    final float minWidth;
    final float minHeight;
    final boolean fluid;
    final float density;
    final float scaledDensity;
    final float scale;

    AdSizeParcel(int versionCode, IBinder binder, AdSize adSize, float width, float height,
                 AdSizePair sizes, float minWidth, float minHeight, boolean fluid, float density,
                 float scaledDensity, float scale) {
        this.versionCode = versionCode;
        this.client = new BitmapDescriptor(ObjectWrapper.asInterface(binder));
        this.adSize = adSize;
        this.width = width;
        this.height = height;
        this.sizes = sizes;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.fluid = fluid;
        this.density = density;
        this.scaledDensity = scaledDensity;
        this.scale = scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AdSizeParcelCreator.writeAdSize(this, dest, flags);
    }
}
