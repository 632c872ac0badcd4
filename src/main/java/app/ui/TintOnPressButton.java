/*
 * Button that darkens its background while pressed by registering itself as its own touch
 * listener: a multiply colour filter goes on at touch down and is cleared on release or cancel.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 重写onTouch事件-按下时背景着色
 */
public class TintOnPressButton extends Button implements View.OnTouchListener {

    public TintOnPressButton(Context context) {
        super(context);
        // Each constructor registers the listener; a later setOnTouchListener from outside would
        // replace it and end the tinting.
        this.setOnTouchListener(this);
    }

    public TintOnPressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    public TintOnPressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button btn = (Button) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // MULTIPLY scales each colour channel by the filter's channel, so a white pixel
                // (255) becomes 0xA6 (166).
                btn.getBackground().setColorFilter(0xFFA6A6A6, PorterDuff.Mode.MULTIPLY);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                btn.getBackground().clearColorFilter();
            }
        }
        // Returning false lets the normal press and click handling run after the tint.
        return false;
    }
}
