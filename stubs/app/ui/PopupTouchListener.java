package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Stand-in for the in-app ad SDK's touch listener of the popup's web view: the web view handles
 * every touch itself.
 */
public final class PopupTouchListener implements View.OnTouchListener {

    public PopupTouchListener(LorveraPopupActivity.PopupAdView popup) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
