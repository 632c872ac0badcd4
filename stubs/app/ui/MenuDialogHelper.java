package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Stand-in for the support library's dialog that shows a submenu: a click performs the item,
 * dismissing closes the menu.
 */
public class MenuDialogHelper implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener, MenuPresenter.Callback {
    final MenuModel menu;
    ListMenuPresenter presenter;
    AlertDialog dialog;

    MenuDialogHelper(SubMenuModel menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.performItemAction(presenter.adapter.getItemData(which), null, 0);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Always false, unlike the support library's MenuDialogHelper, which closes the submenu on
        // Back or Menu.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onCloseMenu(menu, true);
    }

    @Override
    public boolean onOpenSubMenu(SubMenuModel subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
