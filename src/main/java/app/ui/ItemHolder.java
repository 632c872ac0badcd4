package app.ui;

import android.view.View;
import android.widget.ForwardingListener;
import android.widget.ListPopupWindow;

class ItemHolder extends ForwardingListener {
    final ItemContainer owner;
    final ItemContainer.Item item;

    ItemHolder(ItemContainer owner, View view, ItemContainer.Item item) {
        super(view);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public ListPopupWindow getPopup() {
        return this.item;
    }

    /**
     * Starting to forward expands the owner's presenter if it is collapsed, and is always reported
     * as handled.
     */
    @Override
    public boolean onForwardingStarted() {
        if (!this.owner.presenter.isExpanded()) {
            this.owner.presenter.expand();
        }
        return true;
    }
}
