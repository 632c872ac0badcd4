package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Edges are mutable doubles, and only normalize enforces left <= right and top <= bottom.
 */
public final class DoubleRect implements Shape {

    public static final Parcelable.Creator<DoubleRect> CREATOR = new DoubleRectCreator();

    public double bottom;

    public double left;

    public double right;

    public double top;

    public DoubleRect() {
    }

    public DoubleRect(double d, double d1, double d2, double d3) {
        left = d;
        top = d1;
        right = d2;
        bottom = d3;
    }

    public DoubleRect(DoubleRect doublerect) {
        left = doublerect.left;
        top = doublerect.top;
        right = doublerect.right;
        bottom = doublerect.bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        DoubleRect doublerect = (DoubleRect)obj;
        // Every edge is compared exactly, with no tolerance.
        return left == doublerect.left && top == doublerect.top && right == doublerect.right && bottom == doublerect.bottom;
    }

    @Override
    public final int hashCode() {
        return ((Double.valueOf(left).hashCode() *
            31 + Double.valueOf(top).hashCode()) * 31 + 
            Double.valueOf(right).hashCode()) * 31 + 
            Double.valueOf(bottom).hashCode();
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("RectD(").append(left).append(", ").append(top).append(", ").append(right).append(", ").append(bottom).append(")").toString();
    }

    public final void copyFrom(DoubleRect doublerect) {
        left = doublerect.left;
        top = doublerect.top;
        right = doublerect.right;
        bottom = doublerect.bottom;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void offset(double d, double d1) {
        left = left + d;
        top = top + d1;
        right = right + d;
        bottom = bottom + d1;
    }

    /**
     * Positive values shrink each side. For example, left 0 and right 10 inset by 2 gives 2 to 8.
     */
    public final void inset(double d, double d1) {
        left = left + d;
        top = top + d1;
        right = right - d;
        bottom = bottom - d1;
    }

    public final boolean contains(DoubleRect doublerect) {
        // An empty or inverted receiver contains nothing, and edges that touch still count as
        // inside.
        return left < right && top < bottom && left <= doublerect.left && top <= doublerect.top && right >= doublerect.right && bottom >= doublerect.bottom;
    }

    /**
     * After this call left <= right and top <= bottom.
     */
    public final void normalize() {
        if (left > right) {
            double d = left;
            left = right;
            right = d;
        }
        if (top > bottom) {
            double d1 = top;
            top = bottom;
            bottom = d1;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The creator must read the four values back in this same order.
        parcel.writeDouble(left);
        parcel.writeDouble(top);
        parcel.writeDouble(right);
        parcel.writeDouble(bottom);
    }
}
