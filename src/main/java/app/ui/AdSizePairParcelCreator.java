package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSizePairParcelCreator implements Parcelable.Creator {
    /**
     * Field 2 becomes the pair's first size and field 3 its second. Absent fields stay null, and
     * the version defaults to 0.
     */
    public static AdSizePair readAdSizePair(Parcel parcel) {
        int readObjectHeader = BackStackRecord.Op.readObjectHeader(parcel);
        AdSize adSize = null;
        AdSize adSize2 = null;
        int i = 0;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    i = parcel.readInt();
                    break;
                case 2:
                    adSize2 = BackStackRecord.Op.readParcelable(parcel, readInt, AdSize.CREATOR);
                    break;
                case 3:
                    adSize = BackStackRecord.Op.readParcelable(parcel, readInt, AdSize.CREATOR);
                    break;
                default:
                    BackStackRecord.Op.skipObject(parcel, readInt);
                    break;
            }
        }
        // The read must end exactly at the object's end position, or parsing fails.
        if (parcel.dataPosition() == readObjectHeader) {
            return new AdSizePair(i, adSize2, adSize);
        }
        throw new Fragment2.FragmentException("Overread allowed size end=" + readObjectHeader, parcel);
    }

    /**
     * Uses the same header and size backpatch as writeAdSize. Field ids must match readAdSizePair.
     */
    static void writeAdSizePair(AdSizePair adSizePair, Parcel parcel, int i) {
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int dataPosition = parcel.dataPosition();
        int i2 = adSizePair.versionCode;
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(i2);
        BackStackRecord.Op.writeParcelable(parcel, 2, adSizePair.adSize, i);
        BackStackRecord.Op.writeParcelable(parcel, 3, adSizePair.fallbackAdSize, i);
        // go back and fill in the object's size
        int dataPosition2 = parcel.dataPosition();
        // Patches the byte length of the fields into the zero word written just before them.
        int i3 = dataPosition2 - dataPosition;
        parcel.setDataPosition(dataPosition - 4);
        parcel.writeInt(i3);
        parcel.setDataPosition(dataPosition2);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readAdSizePair(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdSizePair[i];
    }
}
