package app.ui;

import android.content.Context;

/**
 * Stand-in for the support library's menu presenter: what shows a MenuModel.
 */
public interface MenuPresenter {
    void initForMenu(Context context, MenuModel menu);

    void updateAdapter(boolean cleared);

    boolean showSubMenu(SubMenuModel subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItemActionView(MenuItemModel item);

    boolean collapseItemActionView(MenuItemModel item);

    /** Hears a presenter open a submenu or close its menu. */
    interface Callback {
        boolean onOpenSubMenu(SubMenuModel subMenu);

        void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
    }
}
