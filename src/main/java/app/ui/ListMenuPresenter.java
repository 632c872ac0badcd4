/*
 * Presents a menu model as a list: as an inflated list view with an adapter, or as a dialog for a
 * submenu. initForMenu binds the menu and context. The inner adapter maps list positions to the
 * menu's visible items, hiding the item whose action view is expanded. A click resolves its item
 * through that same mapping and hands it to the menu to perform. Opening a submenu builds a
 * second, themed presenter that is registered with the submenu's dialog helper, and the callback
 * is told of each open and close.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.gartavan.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    LayoutInflater inflater;
    public MenuPresenter.Callback callback;
    MenuModel menu;
    public MenuAdapter adapter;
    private int themeResId;
    int itemLayout;
    private Context context;
    private ExpandedMenuView listView;

    /**
     * Public path: the theme is 0, so initForMenu later keeps the given context instead of
     * wrapping it.
     */
    public ListMenuPresenter(final ContextThemeWrapper context) {
        this(0);
        this.itemLayout = R.layout.abc_list_menu_item_layout;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Used for submenu dialogs; context and inflater stay null until initForMenu wraps the given
     * context in this theme.
     */
    private ListMenuPresenter(final int themeResId) {
        this.itemLayout = R.layout.abc_list_menu_item_layout;
        this.themeResId = themeResId;
    }

    @Override
    public final void initForMenu(final Context context, final MenuModel menu) {
        // A nonzero theme always rebuilds both context and inflater. With no theme, the context is
        // replaced only if one was already set, and the existing inflater is kept.
        if (this.themeResId != 0) {
            this.context = new ContextThemeWrapper(context, this.themeResId);
            this.inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menu;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The view is inflated once and the same instance is returned on later calls. initForMenu must
     * run first, because the adapter built here reads the menu's expanded item.
     */
    public final ExpandedMenuView createMenuView(final ViewGroup viewGroup) {
        if (this.listView == null) {
            this.listView = (ExpandedMenuView) this.inflater.inflate(R.layout.abc_expanded_menu_layout, viewGroup, false);
            if (this.adapter == null) {
                this.adapter = new MenuAdapter();
            }
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
        }
        return this.listView;
    }

    @Override
    public final void updateAdapter(final boolean cleared) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean showSubMenu(final SubMenuModel subMenu) {
        // A submenu with no visible items opens nothing and reports false.
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        final MenuDialogHelper helper = new MenuDialogHelper(subMenu);
        final MenuModel dialogMenu = helper.menu;
        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogMenu.context);
        helper.presenter = new ListMenuPresenter(R.style.Theme_AppCompat_CompactMenu);
        helper.presenter.callback = helper;
        final MenuModel helperMenu = helper.menu;
        final MenuPresenter presenter = helper.presenter;
        final Context menuContext = helperMenu.context;
        helperMenu.presenters.add(new WeakReference(presenter));
        // initForMenu has to come before the adapter is created below, since the adapter's
        // constructor reads the helper menu's expanded item.
        presenter.initForMenu(menuContext, helperMenu);
        helperMenu.presentersDirty = true;
        final ListMenuPresenter subPresenter = helper.presenter;
        if (subPresenter.adapter == null) {
            subPresenter.adapter = subPresenter.new MenuAdapter();
        }
        // The helper receives dialog item clicks, key events and dismissal.
        builder.setAdapter(subPresenter.adapter, helper);
        final View headerView = dialogMenu.headerView;
        if (headerView != null) {
            builder.setCustomTitle(headerView);
        } else {
            builder.setIcon(dialogMenu.headerIcon).setTitle(dialogMenu.headerTitle);
        }
        builder.setOnKeyListener(helper);
        helper.dialog = builder.create();
        helper.dialog.setOnDismissListener(helper);
        final WindowManager.LayoutParams attributes = helper.dialog.getWindow().getAttributes();
        // The dialog window is typed as attached to an application window, and the IME flag is set
        // on it before it is shown.
        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        attributes.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        helper.dialog.show();
        if (this.callback != null) {
            this.callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public final void onCloseMenu(final MenuModel menu, final boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // The position passes through getItemData, so the hidden expanded item is skipped here as
        // well.
        this.menu.performItemAction(this.adapter.getItemData(position), this, 0);
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean expandItemActionView(final MenuItemModel item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(final MenuItemModel item) {
        return false;
    }

    /**
     * Maps list positions to the menu's visible items and leaves out the item whose action view is
     * expanded; expandedIndex is -1 when no item is expanded.
     */
    public final class MenuAdapter extends BaseAdapter {
        private int expandedIndex;
        private ListMenuPresenter owner;

        @Override
        public final Object getItem(final int position) {
            return this.getItemData(position);
        }

        public MenuAdapter() {
            this.expandedIndex = -1;
            this.owner = ListMenuPresenter.this;
            this.updateExpandedIndex();
        }

        @Override
        public final int getCount() {
            final MenuModel menu = this.owner.menu;
            menu.updateVisibleItems();
            final ArrayList items = menu.visibleItems;
            final int size = items.size();
            // Worked example: with four visible items and the second one expanded (index 1), the
            // list shows three rows.
            if (this.expandedIndex < 0) {
                return size;
            }
            return size - 1;
        }

        public final MenuItemModel getItemData(final int position) {
            final MenuModel menu = this.owner.menu;
            menu.updateVisibleItems();
            final ArrayList items = menu.visibleItems;
            int index = position;
            // The expanded item is hidden from the list, so skip over it.
            if (this.expandedIndex >= 0 && index >= this.expandedIndex) {
                // Worked example: items A, B, C and D with B expanded give position 0 as A,
                // position 1 as C (index 2) and position 2 as D.
                index = index + 1;
            }
            return (MenuItemModel) items.get(index);
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, final View view, final ViewGroup viewGroup) {
            View itemView = view;
            if (itemView == null) {
                // The item layout must implement MenuViews.ItemView for the cast below; recycled
                // views are reused without inflating.
                itemView = this.owner.inflater.inflate(this.owner.itemLayout, viewGroup, false);
            }
            ((MenuViews.ItemView) itemView).initialize(this.getItemData(position));
            return itemView;
        }

        private void updateExpandedIndex() {
            final MenuItemModel expandedItem = this.owner.menu.expandedItem;
            if (expandedItem != null) {
                final MenuModel menu = this.owner.menu;
                menu.updateVisibleItems();
                final ArrayList items = menu.visibleItems;
                final int size = items.size();
                for (int i = 0; i < size; ++i) {
                    // Items are matched by identity, not by equals.
                    if (items.get(i) == expandedItem) {
                        this.expandedIndex = i;
                        return;
                    }
                }
            }
            this.expandedIndex = -1;
        }

        @Override
        public final void notifyDataSetChanged() {
            // The expanded index is recomputed before observers are told, so the count and the
            // position mapping they query next already match the menu.
            this.updateExpandedIndex();
            super.notifyDataSetChanged();
        }
    }
}
