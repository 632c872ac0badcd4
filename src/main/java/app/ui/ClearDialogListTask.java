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
        // Nothing happens when the accessor returns null. Otherwise focus and choices are cleared
        // and the child views redrawn.
        if (null != IAPDialogList.ˎ(list))
        {
            IAPDialogList.ˎ(list).clearFocus();
            IAPDialogList.ˎ(list).clearChoices();
            IAPDialogList.ˎ(list).invalidateViews();
        }
    }
}
