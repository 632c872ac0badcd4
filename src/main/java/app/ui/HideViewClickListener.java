/*
 * On click, hides the activity's no-connection view using GONE, so the view also stops taking
 * layout space.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.activity.MainActivity;

public final class HideViewClickListener implements View.OnClickListener {

    private MainActivity activity;

    public HideViewClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        MainActivity.getNoConnectionView(activity).setVisibility(View.GONE);
    }
}
