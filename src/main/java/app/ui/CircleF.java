/*
 * A mutable circle with a float center and radius that can be written to an Android Parcel, with
 * equality and hashing based on all three fields.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class CircleF implements ParcelableItem
{
  /**
   * Rebuilds instances from parcels, so it must read the floats in the same order that
   * writeToParcel writes them.
   */
  public static final Parcelable.Creator<CircleF> CREATOR = new CircleFCreator ();
  
  
  public float radius = 0;
  
  public float centerX = 0;
  
  public float centerY = 0;

  public CircleF ()
  {
    
  }
  
  
  @Override
  public final String toString ()
  {
    return "CircleF(" + this.centerX + ", " + this.centerY + ", r=" + this.radius + ")";
  }
  
  
  @Override
  public final int describeContents ()
  {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public final void writeToParcel (Parcel target, int flags)
  {    
    // The order is centerX, centerY, radius, and CREATOR depends on it.
    target.writeFloat (this.centerX);
    target.writeFloat (this.centerY);
    target.writeFloat (this.radius);
  }
  
  
  @Override
  public final int hashCode ()
  {
    // Combines the three Float hashes with multiplier 71, over the same fields that equals
    // compares.
    int hash = 71 * 7 + Float.valueOf (this.centerX).hashCode ();
    hash = hash * 71 + Float.valueOf (this.centerY).hashCode ();
    hash = hash * 71 + Float.valueOf (this.radius).hashCode ();
    return hash;
  }
  
  @Override
  public final boolean equals (Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || this.getClass () != o.getClass ())
    {
      return false;
    }
    
    CircleF other = (CircleF)o;
    
    // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ, which
    // agrees with the Float hashes.
    if (! Float.valueOf (this.centerX).equals (other.centerX))
    {
      return false;
    }
    if (! Float.valueOf (this.centerY).equals (other.centerY))
    {
      return false;
    }
    if (! Float.valueOf (this.radius).equals (other.radius))
    {
      return false;
    }
    
    return true;
  }
}
