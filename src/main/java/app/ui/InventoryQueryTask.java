/*
 * Runnable that starts the list's inventory query async task, passing the item kind held in the
 * list's data as its only argument.
 */
package app.ui;

import com.aviary.android.feather.sdk.widget.IAPDialogList;

public final class InventoryQueryTask implements Runnable
{
    private IAPDialogList list;

    public InventoryQueryTask(IAPDialogList list)
    {
        this.list = list;
    }

    @Override
    public final void run()
    {
        list.new QueryInventoryAsyncTask(0, null, null).execute(new ItemKind[] { list.data.kind });
    }
}
