package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Stand-in for the in-app ad SDK's client object of a popup; the popup only keeps it.
 */
public final class AdClient {

    public AdClient(LorveraPopupActivity activity) {
    }
}
