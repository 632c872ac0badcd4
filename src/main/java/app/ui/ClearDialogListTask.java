/*
 * Runnable that resets the dialog list's ListView by dropping focus and checked choices and then
 * redrawing its rows; it does nothing while the list has no ListView.
 */
package app.ui;

import com.aviary.android.feather.sdk.widget.IAPDialogList;

public final class ClearDialogListTask implements Runnable
{
    private IAPDialogList list;

    public ClearDialogListTask(IAPDialogList list)
    {
        this.list = list;
    }

    @Override
    public final void run()
    {
        if (null != list.getListView())
        {
            list.getListView().clearFocus();
            list.getListView().clearChoices();
            list.getListView().invalidateViews();
        }
    }
}
