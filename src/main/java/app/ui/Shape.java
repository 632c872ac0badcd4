/*
 * Requires every shape to be Parcelable so shapes can travel in Parcels and Bundles.
 */
package app.ui;

import android.os.Parcelable;

public interface Shape extends Parcelable
{
}
