package app.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for the in-app ad SDK's display helper: the metrics of the activity's display.
 */
public final class DisplayInfo {
    public final DisplayMetrics metrics = new DisplayMetrics();

    public DisplayInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
