package app.ui;

import android.content.Context;

/**
 * Stand-in for the support library's submenu.
 */
public class SubMenuModel extends MenuModel {
    public SubMenuModel(Context context) {
        super(context);
    }

    boolean hasVisibleItems() {
        updateVisibleItems();
        return !visibleItems.isEmpty();
    }
}
