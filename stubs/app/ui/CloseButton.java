package app.ui;

import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdActivity;

/**
 * Stand-in for Google Mobile Ads' close button: a "Close" button of the given size in dp that
 * finishes the ad activity.
 */
public class CloseButton extends FrameLayout {
    final Button view;

    public CloseButton(final AdActivity activity, int size) {
        super(activity);
        view = new Button(activity);
        view.setText("Close");
        view.setMinimumWidth(UiThreadHelper.dpToPixels(activity.getResources().getDisplayMetrics(), size));
        view.setOnClickListener(v -> activity.finish());
        addView(view);
    }
}
