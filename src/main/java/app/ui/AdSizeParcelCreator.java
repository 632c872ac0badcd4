/*
 * Converts AdSizeParcel to and from a Parcel, serving as its Parcelable.Creator. It uses the same
 * size-prefixed, tagged-field layout as AdSizePair, which it nests as field 6. Fields 1 to 12 hold
 * the version code, a binder, an AdSize, width and height, the AdSizePair, minimum width and
 * height, the fluid flag, and three floats for density, scaled density and scale.
 */
package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdSizeParcelCreator implements Parcelable.Creator {
    /**
     * Every local starts at its default, so any field absent from the parcel yields 0, 0.0f, false
     * or null in the result.
     */
    public static AdSizeParcel readAdSize(Parcel parcel) {
        int versionCode = 0;
        int end = BackStackRecord.Op.readObjectHeader(parcel);
        AdSize adSize = null;
        IBinder binder = null;
        AdSizePair adSizePair = null;
        float width = 0.0f;
        float height = 0.0f;
        float minWidth = 0.0f;
        float minHeight = 0.0f;
        boolean fluid = false;
        float density = 0.0f;
        float scaledDensity = 0.0f;
        float scale = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of a header are the field id. For example, a header whose low half
            // is 7 leads to a 4-byte size check and a float read into minWidth.
            switch (65535 & header) {
                case 1:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    binder = BackStackRecord.Op.readBinder(parcel, header);
                    break;
                case 3:
                    adSize = BackStackRecord.Op.readParcelable(parcel, header, AdSize.CREATOR);
                    break;
                case 4:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    width = parcel.readFloat();
                    break;
                case 5:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    height = parcel.readFloat();
                    break;
                case 6:
                    adSizePair = BackStackRecord.Op.readParcelable(parcel, header, AdSizePair.CREATOR);
                    break;
                case 7:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    minWidth = parcel.readFloat();
                    break;
                case 8:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    minHeight = parcel.readFloat();
                    break;
                case 9:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    // Any non-zero int reads as true, matching the writer's 1 or 0.
                    fluid = parcel.readInt() != 0;
                    break;
                case 10:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    density = parcel.readFloat();
                    break;
                case 11:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    scaledDensity = parcel.readFloat();
                    break;
                case 12:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    scale = parcel.readFloat();
                    break;
                default:
                    // Unknown ids are passed to skipObject instead of failing the read.
                    BackStackRecord.Op.skipObject(parcel, header);
                    break;
            }
        }
        // Landing past end means a field claimed more bytes than the object holds; this is
        // reported instead of returning partial data.
        if (parcel.dataPosition() == end) {
            return new AdSizeParcel(versionCode, binder, adSize, width, height, adSizePair, minWidth, minHeight, fluid, density, scaledDensity, scale);
        }
        throw new Fragment2.FragmentException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Writes the fields in id order from 1 to 12. Each scalar is preceded by Op.writeInt with its
     * id and a 4-byte size, matching the validateSize checks in readAdSize.
     */
    static void writeAdSize(AdSizeParcel adSizeParcel, Parcel parcel, int flags) {
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        int versionCode = adSizeParcel.versionCode;
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(versionCode);
        // The binder is taken from client.binder.asBinder(), so adSizeParcel.client and its binder
        // must be non-null.
        BackStackRecord.Op.writeBinder(parcel, 2, adSizeParcel.client.binder.asBinder());
        BackStackRecord.Op.writeParcelable(parcel, 3, adSizeParcel.adSize, flags);
        float width = adSizeParcel.width;
        BackStackRecord.Op.writeInt(parcel, 4, 4);
        parcel.writeFloat(width);
        float height = adSizeParcel.height;
        BackStackRecord.Op.writeInt(parcel, 5, 4);
        parcel.writeFloat(height);
        BackStackRecord.Op.writeParcelable(parcel, 6, adSizeParcel.sizes, flags);
        float minWidth = adSizeParcel.minWidth;
        BackStackRecord.Op.writeInt(parcel, 7, 4);
        parcel.writeFloat(minWidth);
        float minHeight = adSizeParcel.minHeight;
        BackStackRecord.Op.writeInt(parcel, 8, 4);
        parcel.writeFloat(minHeight);
        boolean fluid = adSizeParcel.fluid;
        BackStackRecord.Op.writeInt(parcel, 9, 4);
        // The boolean is stored as an int, 1 or 0.
        parcel.writeInt(fluid ? 1 : 0);
        float density = adSizeParcel.density;
        BackStackRecord.Op.writeInt(parcel, 10, 4);
        parcel.writeFloat(density);
        float scaledDensity = adSizeParcel.scaledDensity;
        BackStackRecord.Op.writeInt(parcel, 11, 4);
        parcel.writeFloat(scaledDensity);
        float scale = adSizeParcel.scale;
        BackStackRecord.Op.writeInt(parcel, 12, 4);
        parcel.writeFloat(scale);
        // go back and fill in the object's size
        int end = parcel.dataPosition();
        int size = end - start;
        // Same back-patch as for AdSizePair: the total byte length of all fields replaces the zero
        // written just before start.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(size);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readAdSize(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdSizeParcel[size];
    }
}
