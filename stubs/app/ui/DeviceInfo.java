package app.ui;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the in-app ad SDK's device helper: the device id it sends to the ad server.
 */
public final class DeviceInfo {

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
