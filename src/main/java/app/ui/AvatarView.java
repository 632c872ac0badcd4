/*
 * Clips an image view's drawing to a rounded rectangle over the whole view when the corner radius
 * is positive; otherwise it draws as a plain ImageView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is drawn with rounded corners (avatars, post and review images).
 */
public class AvatarView extends ImageView {

    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Invalidates so the next draw uses the new radius.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and rect fields are reused on every frame rather than allocated in onDraw. The
        // clip is set before super.onDraw, so the image is drawn inside it.
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
