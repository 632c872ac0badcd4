/*
 * Click listener that dismisses the dialog it was built with whenever the view it is attached to
 * is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.aviary.android.feather.sdk.FeatherActivity;

public final class DismissClickListener implements View.OnClickListener {
    private FeatherActivity activity;
    private Dialog dialog;

    public DismissClickListener(final FeatherActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
