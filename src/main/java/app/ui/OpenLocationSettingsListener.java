/*
 * Handles the positive button of the location-services dialog: opens the system location settings
 * through the fragment, then closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLocationSettingsListener implements android.content.DialogInterface.OnClickListener {
    private LocationSearchFragment fragment;

    OpenLocationSettingsListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
