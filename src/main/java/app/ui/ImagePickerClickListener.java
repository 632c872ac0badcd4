/*
 * Opens a dialog offering two image sources, camera and gallery. The index of the tapped row is
 * passed to ImageSourceChoiceListener, which starts the matching activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class ImagePickerClickListener implements View.OnClickListener
{
    final SettingsFragment owner;

    ImagePickerClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setNegativeButton(R.string.cancel, null);
        // Order matters here: ImageSourceChoiceListener treats index 0 as the camera and any other
        // index as the gallery.
        final CharSequence[] items = { "From Camera", "From Gallery" };

        builder.setTitle("Select an image").setItems(items, new ImageSourceChoiceListener(this));

        builder.create().show();
    }
}
