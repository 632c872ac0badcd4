package app.ui;

import android.view.View;

class ItemHolder extends Dimens.ViewHolder {
    final ItemContainer owner;
    final ItemContainer.Item item;

    ItemHolder(ItemContainer owner, View view, ItemContainer.Item item) {
        super(view);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public Dimens getNodeInfo() {
        return this.item;
    }

    /**
     * Any action expands the owner's presenter if it is collapsed, and is always reported as
     * handled.
     */
    @Override
    public boolean onPerformAction() {
        if (!this.owner.presenter.isExpanded()) {
            this.owner.presenter.expand();
        }
        return true;
    }
}
