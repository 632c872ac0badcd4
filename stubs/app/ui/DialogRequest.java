package app.ui;

import android.app.Dialog;

/**
 * Stand-in for a library's dialog request: the dialog and who hears it finish.
 */
public class DialogRequest {
    /** Hears a request finish. */
    public interface Listener {
        void onFinished(DialogRequest request);
    }

    Listener listener;
    Dialog dialog;
}
