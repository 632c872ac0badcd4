/*
 * Rebuilds a CircleF from a Parcel by reading centerX, centerY and radius as floats, in that
 * order, which the writing side must match.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class CircleFCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel( final Parcel parcel )
    {
        final CircleF circle = new CircleF();
        circle.centerX = parcel.readFloat();
        circle.centerY = parcel.readFloat();
        circle.radius = parcel.readFloat();
        return circle;
    }


    @Override
    public final Object[] newArray( final int size )
    {
        return new CircleF[size];
    }

}
