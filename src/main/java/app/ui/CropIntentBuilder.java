/*
 * Holds an intent whose data is set from the constructor; the field is open for callers to fill in
 * before launching it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * Starts the intent for the crop screen (com.soundcloud.android.crop.CropImageActivity): the
 * picture to crop is its data; callers add the output, the aspect and the class.
 */
final class CropIntentBuilder {

    final Intent intent = new Intent();

    CropIntentBuilder(Uri source) {
        intent.setData(source);
    }
}
