package app.ui;

import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.KeyEvent;

/**
 * Stand-in for appcompat's activity delegate, the part that starts action modes: through a
 * provider when one is used, else through the activity.
 */
public abstract class ActionModeDelegate {
    /** Starts an action mode in place of the activity. */
    interface Provider {
        ActionMode startActionMode(CallbackWrapper callback);
    }

    final ActionBarActivity activity;
    ActionMode actionMode;
    boolean useProvider;
    Provider actionModeProvider;

    ActionModeDelegate(ActionBarActivity activity) {
        this.activity = activity;
    }

    abstract void initOverlay();

    abstract boolean handleKeyEvent(KeyEvent keyEvent);

    /** No provider is used here. */
    Provider createProvider() {
        return null;
    }

    ActionMode createActionMode(CallbackWrapper callback) {
        return activity.startActionMode(callback);
    }
}
