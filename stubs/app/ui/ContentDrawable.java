package app.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the photo editor SDK's content of a sticker frame: a drawable with a current size,
 * a minimum size, an optional horizontal flip and a horizontal scale (scaleX, animated by a flip).
 */
public abstract class ContentDrawable extends Drawable {
    protected float minWidth, minHeight;
    protected float scaleX = 1f;

    public abstract float getCurrentWidth();

    public abstract float getCurrentHeight();

    public void setMinSize(float width, float height) {
        minWidth = width;
        minHeight = height;
    }

    public boolean getHorizontalFlipEnabled() {
        return false;
    }

    public boolean getHorizontalFlip() {
        return false;
    }

    /** Whether a frame of this size may hold the content: at least the minimum size. */
    public boolean validateSize(RectF rect) {
        return rect.width() >= minWidth && rect.height() >= minHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float value) {
        scaleX = value;
        invalidateSelf();
    }
}
