package app.ui;

import android.content.Context;

/**
 * Stand-in for the in-app ad SDK's screen helper: the browser's progress bar is 4 dp tall.
 */
public final class ScreenUtil {

    public static int getProgressHeight(Context context) {
        return Math.round(4 * context.getResources().getDisplayMetrics().density);
    }
}
