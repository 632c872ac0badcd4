/*
 * A mutable rectangle with double-precision edges that supports moving, insetting, normalizing,
 * containment tests and value equality. It writes its four edges to a parcel, and
 * DoubleRectCreator rebuilds it from there.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class DoubleRect implements Shape {

    public static final Parcelable.Creator<DoubleRect> CREATOR = new DoubleRectCreator();

    public double bottom;

    public double left;

    public double right;

    public double top;

    public DoubleRect() {
    }

    public DoubleRect(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public DoubleRect(DoubleRect other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The getClass comparison means only an exact DoubleRect can be equal, never a subclass or
        // another Shape.
        if (obj == null || getClass() != obj.getClass())
            return false;
        DoubleRect other = (DoubleRect)obj;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public final int hashCode() {
        // Combines the edges' Double hash codes with the usual multiplier of 31, in the order
        // left, top, right, bottom.
        return ((Double.valueOf(left).hashCode() *
            31 + Double.valueOf(top).hashCode()) * 31 + 
            Double.valueOf(right).hashCode()) * 31 + 
            Double.valueOf(bottom).hashCode();
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("RectD(").append(left).append(", ").append(top).append(", ").append(right).append(", ").append(bottom).append(")").toString();
    }

    public final void copyFrom(DoubleRect other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void offset(double dx, double dy) {
        left = left + dx;
        top = top + dy;
        right = right + dx;
        bottom = bottom + dy;
    }

    /**
     * Positive amounts shrink the rectangle and negative ones grow it; (0,0,10,10) inset by (2,1)
     * becomes (2,1,8,9).
     */
    public final void inset(double dx, double dy) {
        left = left + dx;
        top = top + dy;
        right = right - dx;
        bottom = bottom - dy;
    }

    public final boolean contains(DoubleRect other) {
        // An empty or inverted rectangle contains nothing, and shared edges still count as
        // contained.
        return left < right && top < bottom && left <= other.left && top <= other.top && right >= other.right && bottom >= other.bottom;
    }

    /**
     * Swaps edges so that left <= right and top <= bottom; (5,0,1,3) becomes (1,0,5,3).
     */
    public final void normalize() {
        if (left > right) {
            double oldLeft = left;
            left = right;
            right = oldLeft;
        }
        if (top > bottom) {
            double oldTop = top;
            top = bottom;
            bottom = oldTop;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The reading side must take the doubles in this same order: left, top, right, bottom.
        parcel.writeDouble(left);
        parcel.writeDouble(top);
        parcel.writeDouble(right);
        parcel.writeDouble(bottom);
    }
}
