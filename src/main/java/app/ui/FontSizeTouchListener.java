/*
 * Shows an overlay inside the small-size or big-size option of the font size dialog while a finger
 * is down on it, and hides it again on release or cancel.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gartavan.android.R;

/**
 * 设置-字号-点击
 */
final class FontSizeTouchListener implements View.OnTouchListener {

    private FontSizeClickListener owner;

    FontSizeTouchListener(FontSizeClickListener fontSizeClickListener) {
        owner = fontSizeClickListener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        RelativeLayout layout = (RelativeLayout) v;
        View overlay = null;

        // Only the two size options have overlays; any other view returns at once without touching
        // the layout.
        if (v.getId() == R.id.fontSizeDialog_smallSize) {
            // The lookup searches only inside the touched layout, so each option finds its own
            // overlay.
            overlay = layout.findViewById(R.id.fontSizeDialog_overlayer1);
        } else if (v.getId() == R.id.fontSizeDialog_bigSize) {
            overlay = layout.findViewById(R.id.fontSizeDialog_overlayer2);
        } else {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                overlay.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overlay.setVisibility(View.GONE);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
