package app.ui;

import android.content.Context;

/**
 * Stand-in for the photo editor SDK's colour preview: a brush spot in the fill colour.
 */
public class ColorSpotDrawable extends BrushSpotDrawable {
    public ColorSpotDrawable(Context context) {
        super(context);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }
}
