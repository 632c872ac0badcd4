package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the in-app ad SDK's device helper: the device id it sends to the ad server, the
 * platform's ANDROID_ID, or where the platform has none, an id made once and kept.
 */
public final class DeviceInfo {

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("lorvera_device", Context.MODE_PRIVATE);
        if (!preferences.contains("id")) {
            preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("id", null);
    }
}
