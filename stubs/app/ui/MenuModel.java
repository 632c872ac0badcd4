package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for the support library's menu: its items, the visible ones, its presenters and its
 * header. Performing an item runs its action.
 */
public class MenuModel {
    final Context context;
    final ArrayList<MenuItemModel> items = new ArrayList<MenuItemModel>();
    final ArrayList<WeakReference<MenuPresenter>> presenters = new ArrayList<WeakReference<MenuPresenter>>();
    boolean presentersDirty;
    final ArrayList<MenuItemModel> visibleItems = new ArrayList<MenuItemModel>();
    MenuItemModel expandedItem;
    View headerView;
    Drawable headerIcon;
    CharSequence headerTitle;

    public MenuModel(Context context) {
        this.context = context;
    }

    void updateVisibleItems() {
        visibleItems.clear();
        for (MenuItemModel item : items) {
            if (item.visible) {
                visibleItems.add(item);
            }
        }
    }

    /**
     * Only runs the action, ignoring presenter and flags; the support library's MenuBuilder also
     * closes the menu unless flags forbid.
     */
    boolean performItemAction(MenuItemModel item, MenuPresenter presenter, int flags) {
        if (item == null || item.action == null) {
            return false;
        }
        item.action.run();
        return true;
    }
}
