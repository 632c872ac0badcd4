package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * PreferencesIdProvider is storing app id in SharedPreferences that provide by Android application frame.
 *
 */
public final class PreferencesIdProvider extends IdProvider {

    public PreferencesIdProvider(Context context) {
        SharedPreferences prefs;

        // open shared preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, MODE_MULTI_PROCESS lets other processes of the app see the stored
            // id. Older versions use MODE_PRIVATE.
            prefs = context.getSharedPreferences("alphabeta", Context.MODE_MULTI_PROCESS);
        } else {
            prefs = context.getSharedPreferences("alphabeta", Context.MODE_PRIVATE);
        }

        // check if the preferences contains current device id.
        String storedId;
        // A new id is also made when the key exists but holds null.
        if (!prefs.contains("ab-uuid")
                || (storedId = prefs.getString("ab-uuid", null)) == null) {
            String nid = UUID.randomUUID().toString();
            // store device id in shared preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ab-uuid", nid);
            // commit writes synchronously, so the id is saved before the constructor returns.
            editor.commit();

            storedId = nid;
        }
        this.id = storedId;
    }

    private final String id;

    @Override
    public final String getId() {
        return this.id;
    }
}
