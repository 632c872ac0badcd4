package app.ui;

import android.os.Parcelable;

/**
 * A Parcelable that writes itself in the safe-parcel layout of BackStackRecord.Op.
 */
public interface ParcelableItem extends Parcelable {
}
