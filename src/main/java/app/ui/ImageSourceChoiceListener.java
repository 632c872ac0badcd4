/*
 * Starts the activity for the image source picked in the picker dialog. Index 0 launches the
 * camera with request code 7 and asks it to write the photo to a newly created file. Any other
 * index opens an image picker with request code 6. The result comes back to the settings
 * fragment's activity under that request code.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class ImageSourceChoiceListener implements DialogInterface.OnClickListener
{
    private ImagePickerClickListener owner;

    ImageSourceChoiceListener(ImagePickerClickListener listener)
    {
        owner = listener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = SettingsFragment.createImageFile();
            // Without a picture directory the camera has nowhere to write.
            if (file == null)
                return;
            // The Uri is stored on the fragment as well as sent as EXTRA_OUTPUT, so the fragment
            // keeps the location the camera was told to write to.
            owner.owner.photoUri = Uri.fromFile(file);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, owner.owner.photoUri);
            owner.owner.activity.startActivityForResult(intentCamera, 7);
        }
        else
        {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            owner.owner.activity.startActivityForResult(pickIntent, 6);
        }
    }
}
