/*
 * Converts AdSizePair to and from a Parcel, serving as its Parcelable.Creator. It uses a
 * size-prefixed layout of tagged fields: the version code as field 1, the primary AdSize as field
 * 2 and the fallback AdSize as field 3.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSizePairParcelCreator implements Parcelable.Creator {
    /**
     * Reads fields until the recorded end, choosing each by the low 16 bits of its header and
     * skipping unknown ids, so missing fields stay 0 or null. Ending anywhere but exactly at end
     * throws FragmentException.
     */
    public static AdSizePair readAdSizePair(Parcel parcel) {
        int end = BackStackRecord.Op.readObjectHeader(parcel);
        AdSize fallbackAdSize = null;
        AdSize adSize = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    adSize = BackStackRecord.Op.readParcelable(parcel, header, AdSize.CREATOR);
                    break;
                case 3:
                    fallbackAdSize = BackStackRecord.Op.readParcelable(parcel, header, AdSize.CREATOR);
                    break;
                default:
                    BackStackRecord.Op.skipObject(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new AdSizePair(versionCode, adSize, fallbackAdSize);
        }
        throw new Fragment2.FragmentException("Overread allowed size end=" + end, parcel);
    }

    static void writeAdSizePair(AdSizePair adSizePair, Parcel parcel, int flags) {
        // A constant int and a zero size placeholder open the object; the real size is patched in
        // once all fields are written.
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        int versionCode = adSizePair.versionCode;
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(versionCode);
        BackStackRecord.Op.writeParcelable(parcel, 2, adSizePair.adSize, flags);
        BackStackRecord.Op.writeParcelable(parcel, 3, adSizePair.fallbackAdSize, flags);
        // go back and fill in the object's size
        int end = parcel.dataPosition();
        int size = end - start;
        // Example: fields spanning positions 108 to 148 give size 40, which is written at 104,
        // just after the constant, before the position returns to 148.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(size);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readAdSizePair(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdSizePair[size];
    }
}
