/*
 * A holder that cannot be instantiated, wrapping one PopupWindow call.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow calls that PopupCompat makes from API 19.
 */
final class PopupCompatKitKat {
    private PopupCompatKitKat() {
    }

    /**
     * gravity aligns the popup to the anchor, as the five-argument PopupWindow.showAsDropDown does
     * from API 19.
     */
    static void showAsDropDown(PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity) {
        popup.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }
}
