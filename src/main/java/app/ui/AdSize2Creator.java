/*
 * Turns an AdSize2 into a block of numbered fields and back. writeToParcel writes each field's
 * header through BackStackRecord.Op and then the field's value, then fills in the block length at
 * the end. createFromParcel reads headers until that length is used up and picks each field by its
 * number. It builds the AdSize2 only after the whole block has been read.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes an AdSize2 in the safe-parcel layout of BackStackRecord.Op: fields 1 to 8 in
 * the order of its constructor.
 */
final class AdSize2Creator implements Parcelable.Creator<AdSize2> {

    static void writeToParcel(AdSize2 size, Parcel parcel, int flags) {
        // A fixed header int comes first, then a zero placeholder; the placeholder is later
        // overwritten with the body length so a reader can find where the block ends.
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(size.version);
        BackStackRecord.Op.writeString(parcel, 2, size.sizeName);
        BackStackRecord.Op.writeInt(parcel, 3, 4);
        parcel.writeInt(size.width);
        BackStackRecord.Op.writeInt(parcel, 4, 4);
        parcel.writeInt(size.height);
        BackStackRecord.Op.writeInt(parcel, 5, 4);
        parcel.writeInt(size.autoSize ? 1 : 0);
        BackStackRecord.Op.writeInt(parcel, 6, 4);
        parcel.writeInt(size.requestedWidth);
        BackStackRecord.Op.writeInt(parcel, 7, 4);
        parcel.writeInt(size.widthPixels);
        BackStackRecord.Op.writeArray(parcel, 8, size.subSizes, flags);
        int end = parcel.dataPosition();
        // Steps back to the placeholder, the 4 bytes before start, and writes the body size there.
        // With start 8 and end 100 it writes 92 at position 4, then moves back to 100 so later
        // writes follow the block.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    @Override
    public AdSize2 createFromParcel(Parcel parcel) {
        int end = BackStackRecord.Op.readObjectHeader(parcel);
        int version = 0;
        String sizeName = null;
        int width = 0;
        int height = 0;
        boolean autoSize = false;
        int requestedWidth = 0;
        int widthPixels = 0;
        AdSize2[] subSizes = null;
        // Fields may come in any order; the low 16 bits of each header give the field number, and
        // fields that never appear keep the defaults above.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & 0xFFFF) {
                case 1: BackStackRecord.Op.validateSize(parcel, header, 4); version = parcel.readInt(); break;
                case 2: sizeName = BackStackRecord.Op.readString(parcel, header); break;
                case 3: BackStackRecord.Op.validateSize(parcel, header, 4); width = parcel.readInt(); break;
                case 4: BackStackRecord.Op.validateSize(parcel, header, 4); height = parcel.readInt(); break;
                case 5: BackStackRecord.Op.validateSize(parcel, header, 4); autoSize = parcel.readInt() != 0; break;
                case 6: BackStackRecord.Op.validateSize(parcel, header, 4); requestedWidth = parcel.readInt(); break;
                case 7: BackStackRecord.Op.validateSize(parcel, header, 4); widthPixels = parcel.readInt(); break;
                // Sub-sizes are read with AdSize2's own creator, so nested sizes use this same
                // layout.
                case 8: subSizes = BackStackRecord.Op.readArray(parcel, header, AdSize2.CREATOR); break;
                // Unknown field numbers are skipped, so a block with extra fields still reads.
                default: BackStackRecord.Op.skipObject(parcel, header); break;
            }
        }
        // Stopping anywhere but the recorded end means a field read past the block, so reading
        // fails with the parcel's position and size.
        if (parcel.dataPosition() != end) {
            throw new Fragment2.FragmentException("Overread allowed size end=" + end, parcel);
        }
        return new AdSize2(version, sizeName, width, height, autoSize, requestedWidth, widthPixels, subSizes);
    }

    @Override
    public AdSize2[] newArray(int size) {
        return new AdSize2[size];
    }
}
