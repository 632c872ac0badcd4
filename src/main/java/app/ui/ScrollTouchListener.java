/*
 * Touch listener for the walkthrough's scrolling view. On a drag it cancels the pending auto-slide
 * task and calls stopAutoSlide.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    private WalkthroughFragment fragment;


    ScrollTouchListener(WalkthroughFragment fragment) {
        this.fragment = fragment;
    }

    // stop auto sliding once the user drags.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A null handler means no auto-slide has been scheduled.
                if (fragment.handler != null) {
                    fragment.handler.removeCallbacks(fragment.autoSlideTask);
                    fragment.stopAutoSlide();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still scrolls.
        return false;
    }
}
