/*
 * ImageView that darkens its image while pressed by registering itself as its own touch listener:
 * a multiply colour filter goes on at touch down and is cleared on release, cancel or hover exit.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 重写onTouch事件-按下时图片着色
 */
public class TintOnPressImageView extends ImageView implements View.OnTouchListener {

    public TintOnPressImageView(Context context) {
        super(context);
        // Each constructor registers the listener; a later setOnTouchListener from outside would
        // replace it and end the tinting.
        this.setOnTouchListener(this);
    }

    public TintOnPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    public TintOnPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView iv = (ImageView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The filter applies to the image content, not the background, scaling each
                // channel so white (255) becomes 0xA6 (166).
                iv.setColorFilter(0xFFA6A6A6, PorterDuff.Mode.MULTIPLY);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT: {
                iv.clearColorFilter();
            }
        }
        // Returning false lets the normal press and click handling run after the tint.
        return false;
    }

}
