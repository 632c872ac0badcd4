/*
 * Opens AdvSearchActivity preloaded with the user's current city and type selections, which the
 * session holds as comma-separated id strings. SettingsFragment.onActivityResult handles the
 * result under request code 4.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.gartavan.android.search.AdvSearchActivity;

import java.util.ArrayList;

final class DestinationClickListener implements
        View.OnClickListener {
    private SettingsFragment settingsFragment;

    DestinationClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // session.status and session.reply each hold ids separated by commas, and session is
        // dereferenced directly, so a logged-in session is assumed.
        String[] cities = AppConfig.getInstance().session.status.split(",");
        ArrayList<Integer> cityIds = new ArrayList<Integer>();
        String[] types = AppConfig.getInstance().session.reply.split(",");
        ArrayList<Integer> typeIds = new ArrayList<Integer>();

        // Pieces that don't parse are logged and skipped, so "3,x,7" gives [3, 7]. An empty string
        // splits into one empty piece and yields an empty list.
        for (String city: cities) {
            try {
                cityIds.add(Integer.parseInt(city));
            } catch (Exception ex) {
                Log.e("SettingFragment", "City id should be integer:" + city, ex);
            }
        }

        for (String type: types) {
            try {
                typeIds.add(Integer.parseInt(type));
            } catch (Exception ex) {
                Log.e("SettingFragment", "Type id should be integer:" + type, ex);
            }
        }

        Intent intent = new Intent(settingsFragment.activity,
                AdvSearchActivity.class);

        intent.putIntegerArrayListExtra("placeIds", cityIds);
        intent.putIntegerArrayListExtra("typesIds", typeIds);

        // Request code 4 must match the case in SettingsFragment.onActivityResult that saves the
        // new selection.
        settingsFragment.activity.startActivityForResult(intent, 4);
    }
}
