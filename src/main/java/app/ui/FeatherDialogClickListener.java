/*
 * Wraps a click listener so that a click in a dialog also closes that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.aviary.android.feather.sdk.FeatherActivity;

/**
 * Notifies the listener first, then dismisses the dialog.
 */

public final class FeatherDialogClickListener implements android.view.View.OnClickListener {

    private FeatherActivity activity;
    private View.OnClickListener listener;
    private Dialog dialog;

    public FeatherDialogClickListener(final FeatherActivity featherActivity,
                                      android.view.View.OnClickListener clickListener, Dialog dialogToClose) {
        activity = featherActivity;
        listener = clickListener;
        dialog = dialogToClose;
    }

    @Override
    public final void onClick(View view) {
        // A null listener is allowed; the click then only dismisses the dialog.
        if (listener != null) {
            listener.onClick(view);
        }
        dialog.dismiss();
    }
}
