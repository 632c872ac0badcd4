package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for appcompat's callback bridge: the platform action mode's calls go to the wrapped
 * callback.
 */
public class CallbackWrapper implements ActionMode.Callback {
    private final SupportActionMode.Callback wrapped;

    public CallbackWrapper(SupportActionMode.Callback wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Mode and menu pass through unwrapped, unlike appcompat, which hands the callback support
        // wrappers.
        return wrapped.callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrapped.callback.onDestroyActionMode(mode);
    }
}
