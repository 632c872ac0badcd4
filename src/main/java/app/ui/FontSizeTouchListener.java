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
        RelativeLayout rl = (RelativeLayout) v;
        View foo = null;

        if (v.getId() == R.id.fontSizeDialog_smallSize) {
            foo = rl.findViewById(R.id.fontSizeDialog_overlayer1);
        } else if (v.getId() == R.id.fontSizeDialog_bigSize) {
            foo = rl.findViewById(R.id.fontSizeDialog_overlayer2);
        } else {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                foo.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                foo.setVisibility(View.GONE);
                break;
        }
        return false;
    }
}
