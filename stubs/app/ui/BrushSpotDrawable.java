package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the photo editor SDK's brush preview: a round spot, its diameter a fraction (size)
 * of the bounds, or size pixels when sizeOverride is set.
 */
public class BrushSpotDrawable extends Drawable {
    public boolean sizeOverride;
    public float size = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushSpotDrawable(Context context) {
        paint.setColor(0xff808080);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        final float radius = (sizeOverride ? size : size * Math.min(b.width(), b.height())) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
