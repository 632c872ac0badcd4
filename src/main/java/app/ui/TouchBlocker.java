/*
 * Touch listener for the fullscreen custom view; returning true consumes every touch, so none
 * reaches the views beneath it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏蔽全屏视图上的触摸事件
 */
final class TouchBlocker implements View.OnTouchListener {
    private FullscreenChromeClient owner;

    TouchBlocker(FullscreenChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
