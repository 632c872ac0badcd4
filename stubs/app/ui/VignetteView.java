package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Stand-in for the photo editor SDK's vignette view: shows the picture with the vignette overlay
 * (a smaller bitmap, stretched over the picture) on top. The vignette's centre is an ellipse over
 * the middle half of the picture; setting the intensity reports it, with the clear radius and the
 * strength (intensity / 100), to the listener, which renders the overlay.
 */
public class VignetteView extends TargetView {

    public interface OnVignetteChangeListener {
        void onVignetteChange(RectF center, int drawSize, float strength);
    }

    public int intensity;
    public final ArrayList<Float> xPoints = new ArrayList<Float>();
    public final ArrayList<Float> yPoints = new ArrayList<Float>();
    public Bitmap overlayBitmap;
    /** The part of the overlay that is drawn: null for all of it. */
    public Rect overlayMatrix;
    public final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private OnVignetteChangeListener listener;

    public VignetteView(Context context) {
        super(context);
    }

    public VignetteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap, Bitmap overlay, Matrix matrix, float minZoom, float maxZoom) {
        overlayBitmap = overlay;
        setImageBitmap(bitmap, matrix, minZoom, maxZoom);
    }

    public void setOnVignetteChangeListener(OnVignetteChangeListener listener) {
        this.listener = listener;
    }

    public void setVignetteIntensity(int value) {
        intensity = value;
        final Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        final float w = d.getIntrinsicWidth();
        final float h = d.getIntrinsicHeight();
        final RectF center = new RectF(w / 4f, h / 4f, w * 3f / 4f, h * 3f / 4f);
        xPoints.clear();
        yPoints.clear();
        xPoints.add(center.left);
        xPoints.add(center.right);
        yPoints.add(center.top);
        yPoints.add(center.bottom);
        if (listener != null) {
            listener.onVignetteChange(center, (int) (Math.min(w, h) / 4f), value / 100f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable d = getDrawable();
        if (overlayBitmap != null && !overlayBitmap.isRecycled() && d != null) {
            final RectF dst = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(dst);
            dst.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawBitmap(overlayBitmap, overlayMatrix, dst, overlayPaint);
        }
    }
}
