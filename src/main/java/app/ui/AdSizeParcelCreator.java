package app.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdSizeParcelCreator implements Parcelable.Creator {
    /**
     * Reads tagged fields up to the object's end position. A field missing from the parcel keeps
     * its default of 0, null or false.
     */
    public static AdSizeParcel readAdSize(Parcel parcel) {
        int i = 0;
        int readObjectHeader = BackStackRecord.Op.readObjectHeader(parcel);
        AdSize adSize = null;
        IBinder binder = null;
        AdSizePair adSizePair = null;
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        float f4 = 0.0f;
        boolean z = false;
        float f5 = 0.0f;
        float f6 = 0.0f;
        float f7 = 0.0f;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header hold the field id. Unknown ids are skipped, so
            // a parcel with extra fields still reads.
            switch (65535 & readInt) {
                case 1:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    i = parcel.readInt();
                    break;
                case 2:
                    binder = BackStackRecord.Op.readBinder(parcel, readInt);
                    break;
                case 3:
                    adSize = BackStackRecord.Op.readParcelable(parcel, readInt, AdSize.CREATOR);
                    break;
                case 4:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f = parcel.readFloat();
                    break;
                case 5:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f2 = parcel.readFloat();
                    break;
                case 6:
                    adSizePair = BackStackRecord.Op.readParcelable(parcel, readInt, AdSizePair.CREATOR);
                    break;
                case 7:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f3 = parcel.readFloat();
                    break;
                case 8:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f4 = parcel.readFloat();
                    break;
                case 9:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    // Any nonzero value is read as true.
                    z = parcel.readInt() != 0;
                    break;
                case 10:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f5 = parcel.readFloat();
                    break;
                case 11:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f6 = parcel.readFloat();
                    break;
                case 12:
                    BackStackRecord.Op.validateSize(parcel, readInt, 4);
                    f7 = parcel.readFloat();
                    break;
                default:
                    BackStackRecord.Op.skipObject(parcel, readInt);
                    break;
            }
        }
        // Reading must stop exactly at the end position. Going past it means a field's size
        // disagreed with its data.
        if (parcel.dataPosition() == readObjectHeader) {
            return new AdSizeParcel(i, binder, adSize, f, f2, adSizePair, f3, f4, z, f5, f6, f7);
        }
        throw new Fragment2.FragmentException("Overread allowed size end=" + readObjectHeader, parcel);
    }

    /**
     * Field ids and sizes must match readAdSize. Writes a header word and a zero size placeholder,
     * then patches the placeholder at the end.
     */
    static void writeAdSize(AdSizeParcel adSizeParcel, Parcel parcel, int i) {
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int dataPosition = parcel.dataPosition();
        int i2 = adSizeParcel.versionCode;
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(i2);
        BackStackRecord.Op.writeBinder(parcel, 2, adSizeParcel.client.binder.asBinder());
        BackStackRecord.Op.writeParcelable(parcel, 3, adSizeParcel.adSize, i);
        float f = adSizeParcel.width;
        BackStackRecord.Op.writeInt(parcel, 4, 4);
        parcel.writeFloat(f);
        float f2 = adSizeParcel.height;
        BackStackRecord.Op.writeInt(parcel, 5, 4);
        parcel.writeFloat(f2);
        BackStackRecord.Op.writeParcelable(parcel, 6, adSizeParcel.sizes, i);
        float f3 = adSizeParcel.minWidth;
        BackStackRecord.Op.writeInt(parcel, 7, 4);
        parcel.writeFloat(f3);
        float f4 = adSizeParcel.minHeight;
        BackStackRecord.Op.writeInt(parcel, 8, 4);
        parcel.writeFloat(f4);
        boolean z = adSizeParcel.fluid;
        BackStackRecord.Op.writeInt(parcel, 9, 4);
        parcel.writeInt(z ? 1 : 0);
        float f5 = adSizeParcel.density;
        BackStackRecord.Op.writeInt(parcel, 10, 4);
        parcel.writeFloat(f5);
        float f6 = adSizeParcel.scaledDensity;
        BackStackRecord.Op.writeInt(parcel, 11, 4);
        parcel.writeFloat(f6);
        float f7 = adSizeParcel.scale;
        BackStackRecord.Op.writeInt(parcel, 12, 4);
        parcel.writeFloat(f7);
        // go back and fill in the object's size
        int dataPosition2 = parcel.dataPosition();
        // Size excludes the header. For example, if fields start at 8 and end at 100, 92 is
        // written at position 4.
        int i3 = dataPosition2 - dataPosition;
        parcel.setDataPosition(dataPosition - 4);
        parcel.writeInt(i3);
        parcel.setDataPosition(dataPosition2);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readAdSize(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdSizeParcel[i];
    }
}
