package app.ui;

/**
 * Stand-in for the support library's menu view types.
 */
public final class MenuViews {
    private MenuViews() {
    }

    /** A view that shows one menu item. */
    public interface ItemView {
        void initialize(MenuItemModel item);
    }
}
