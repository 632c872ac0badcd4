package app.ui;

import com.google.android.gms.ads.AdActivity;

/**
 * Stand-in for Google Mobile Ads' touch signal collector: it keeps the last touch.
 */
public class TouchEventHandler {
    final AdActivity activity;
    final String backgroundName;
    int lastAction = -1;
    float lastX;
    float lastY;

    TouchEventHandler(AdActivity activity, String backgroundName) {
        this.activity = activity;
        this.backgroundName = backgroundName;
    }

    void onTouch(int action, float x, float y) {
        lastAction = action;
        lastX = x;
        lastY = y;
    }
}
