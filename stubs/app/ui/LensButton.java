package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for the photo editor SDK's lens (zoom) toggle button.
 */
public class LensButton extends ImageButton {
    public LensButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
