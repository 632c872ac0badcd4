package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the photo editor SDK's zoomable image view: shows a bitmap through a display
 * matrix that fits it to the view (FIT_IF_BIGGER only shrinks), or through the matrix it is given.
 */
public class TargetView extends ImageView {

    public enum DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    protected DisplayType displayType = DisplayType.FIT_IF_BIGGER;
    private Matrix givenMatrix;

    public TargetView(Context context) {
        this(context, null);
    }

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateMatrix();
    }

    /**
     * minZoom and maxZoom are ignored in this stub, unlike the SDK's view, which keeps them as the
     * limits of its zoom.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        givenMatrix = matrix != null ? new Matrix(matrix) : null;
        setImageDrawable(bitmap != null ? new BitmapBaseDrawable(bitmap) : null);
        updateMatrix();
    }

    /** The matrix that maps the picture's pixels onto the view. */
    public Matrix getDisplayMatrix() {
        if (givenMatrix != null) {
            return new Matrix(givenMatrix);
        }
        final Matrix m = new Matrix();
        final Drawable d = getDrawable();
        final int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || displayType == DisplayType.NONE) {
            return m;
        }
        final float bw = d.getIntrinsicWidth();
        final float bh = d.getIntrinsicHeight();
        float scale = Math.min(vw / bw, vh / bh);
        if (displayType == DisplayType.FIT_IF_BIGGER) {
            scale = Math.min(1f, scale);
        }
        m.postScale(scale, scale);
        m.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
        return m;
    }

    protected void updateMatrix() {
        setImageMatrix(getDisplayMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }
}
