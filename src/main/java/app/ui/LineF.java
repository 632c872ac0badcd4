package app.ui;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is a line.
 */

public final class LineF implements Shape {
    /**
     * The Start.
     */
    public final PointF start = new PointF(0, 0);
    /**
     * The End.
     */
    public final PointF end = new PointF(0, 0);

    /**
     * Instantiates a new line f.
     */
    public LineF() {
        // The byte constructor does nothing, so start and end stay at (0,0).
        this((byte) 0);
    }

    /**
     * Instantiates a new line f; the argument is ignored.
     *
     * @param b the ignored value
     */
    public LineF(byte b) {
    }

    /**
     * Intersect point f.
     *
     * @param x1 the x 1
     * @param y1 the y 1
     * @param x2 the x 2
     * @param y2 the y 2
     * @return the point f
     */
    private PointF intersect(float x1, float y1, float x2, float y2) {
        double ua, ub, denom, ua_t, ub_t;

        // This is a parametric segment test: ua is the position along this line and ub the
        // position along the edge. For example, the line (0,0)-(2,2) and the edge (0,1)-(2,1) give
        // denom -4, ua_t -2 and ub_t -2, so ua and ub are both 0.5 and the point is (1,1).
        denom = (y2 - y1) * (end.x - start.x) - (x2 - x1) * (end.y - start.y);
        ua_t = (x2 - x1) * (start.y - y1) - (y2 - y1) * (start.x - x1);
        ub_t = (end.x - start.x) * (start.y - y1) - (end.y - start.y) * (start.x - x1);

        // A zero denominator means the two are parallel or collinear, so no single point exists.
        if (denom == 0)
            return null;

        ua = ua_t / denom;
        ub = ub_t / denom;

        // Both values must lie in 0..1 for the hit to fall on both segments, endpoints included.
        if (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1) {
            PointF point = new PointF();
            point.x = (float) (start.x + ua * (end.x - start.x));
            point.y = (float) (start.y + ua * (end.y - start.y));
            return point;
        }

        return null;
    }

    /**
     * Intersect rect point f [ ].
     *
     * @param rect the rect
     * @return the point f [ ]
     */
    public final PointF[] intersectRect(RectF rect) {
        int idx = 0;
        PointF[] points = new PointF[2];
        PointF point;

        // Edges are tried in the order top, right, bottom, left. Bottom and left are tried only
        // while fewer than two hits are found. A line through a corner can hit two edges at the
        // same point and count it twice.
        point = intersect(rect.left, rect.top, rect.right, rect.top);
        if (null != point) {
            points[idx++] = point;
        }

        point = intersect(rect.right, rect.top, rect.right, rect.bottom);
        if (null != point) {
            points[idx++] = point;
        }

        if (idx < 2) {
            point = intersect(rect.left, rect.bottom, rect.right, rect.bottom);
            if (null != point) {
                points[idx++] = point;
            }
        }

        if (idx < 2) {
            point = intersect(rect.left, rect.top, rect.left, rect.bottom);
            if (null != point) {
                points[idx++] = point;
            }
        }

        // The result is null when there is no hit, otherwise an array holding exactly one or two
        // points.
        if (idx == 2) {
            return points;
        } else if (idx == 1) {
            return new PointF[]{points[0]};
        }
        return null;
    }

    public static final Parcelable.Creator<LineF> CREATOR = new LineFCreator();


    /**
     * To string.
     *
     * @return the string
     */
    public final String toString() {
        return "LineF(" + this.start.x + ", " + this.start.y + " - " + this.end.x + ", " + this.end.y + ")";
    }

    /**
     * Describe contents.
     *
     * @return the int
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     */
    public final void writeToParcel(Parcel dest, int flags) {

        // LineFCreator reads the fields back in this same order: start.x, start.y, end.x, end.y.
        dest.writeFloat(start.x);
        dest.writeFloat(start.y);
        dest.writeFloat(end.x);
        dest.writeFloat(end.y);

    }


    /**
     * Hash code.
     *
     * @return the int
     */
    public final int hashCode() {
        int result = 17;
        result = 37 * result + Float.valueOf(start.x).hashCode();
        result = 37 * result + Float.valueOf(start.y).hashCode();
        result = 37 * result + Float.valueOf(end.x).hashCode();
        result = 37 * result + Float.valueOf(end.y).hashCode();
        return result;
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;
        LineF other = (LineF) obj;
        return (start.x == other.start.x &&
                start.y == other.start.y &&
                end.x == other.end.x &&
                end.y == other.end.y);
    }

}
