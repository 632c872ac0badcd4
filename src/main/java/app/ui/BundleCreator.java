/*
 * Reads and writes BundleParcelable as a length-prefixed record of tagged fields. Writing emits a
 * header with a length placeholder, then the code, the status and the extras, and finally patches
 * the length in. Reading takes the end offset from the header, dispatches on the low 16 bits of
 * each field header, skips unknown fields, and requires the read to stop exactly at the end
 * offset.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleCreator implements Parcelable.Creator {
    public static BundleParcelable readFromParcel(final Parcel parcel) {
        // The returned value is the absolute parcel position where this record ends, which bounds
        // the field loop below.
        final int end = BackStackRecord.Op.readObjectHeader(parcel);
        int code = 0;
        int status = 0;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            final int header;
            // Only the low 16 bits of the header select the field; the full header is still passed
            // on so the helpers can check or skip its size.
            switch (0xFFFF & (header = parcel.readInt())) {
                case 1: {
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    code = parcel.readInt();
                    continue;
                }
                case 2: {
                    BackStackRecord.Op.validateSize(parcel, header, 4);
                    status = parcel.readInt();
                    continue;
                }
                case 3: {
                    bundle = BackStackRecord.Op.readBundle(parcel, header);
                    continue;
                }
                default: {
                    BackStackRecord.Op.skipObject(parcel, header);
                    continue;
                }
            }
        }
        // Stopping past the end means a field read more bytes than the record declared, so the
        // record is rejected rather than returned partly read.
        if (parcel.dataPosition() != end) {
            throw new Fragment2.FragmentException("Overread allowed size end=" + end, parcel);
        }
        return new BundleParcelable(code, status, bundle);
    }

    static void writeBundleData(final BundleParcelable bundleParcelable, final Parcel parcel) {
        // Object header; the length placeholder is patched once all fields are written.
        parcel.writeInt(-45243);
        // Placeholder for the record length; its position is startPosition - 4.
        parcel.writeInt(0);
        final int startPosition = parcel.dataPosition();
        final int code = bundleParcelable.code;
        BackStackRecord.Op.writeInt(parcel, 1, 4);
        parcel.writeInt(code);
        final int status = bundleParcelable.status;
        BackStackRecord.Op.writeInt(parcel, 2, 4);
        parcel.writeInt(status);
        BackStackRecord.Op.writeBundle(parcel, bundleParcelable.extras);
        final int endPosition = parcel.dataPosition();
        // Worked example: if startPosition is 8 and endPosition is 40, then 32 is written at
        // position 4, and the position is then moved back to 40 so later writes append after the
        // record.
        final int length = endPosition - startPosition;
        parcel.setDataPosition(startPosition - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(endPosition);
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new BundleParcelable[n];
    }
}
