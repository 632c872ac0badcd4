package app.ui;

/**
 * Stand-in for the support library's menu item: a title, a visible flag and its action.
 */
public class MenuItemModel {
    CharSequence title;
    boolean visible = true;
    Runnable action;

    public MenuItemModel(CharSequence title, Runnable action) {
        this.title = title;
        this.action = action;
    }
}
