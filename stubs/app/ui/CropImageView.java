package app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the crop screen's image view (its own classes can't be joined): shows a rotated
 * bitmap through a base matrix (the bitmap's rotation) and a zoom about a point.
 */
public class CropImageView extends ImageView {
    public final View view = this;
    private final Matrix baseMatrix = new Matrix();
    private float scale = 1f;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageRotateBitmapResetBase(RotatedBitmap bitmap, boolean resetBase) {
        setImageBitmap(bitmap.bitmap);
        baseMatrix.set(bitmap.getRotationMatrix());
        if (resetBase) {
            scale = 1f;
        }
        setImageMatrix(currentMatrix(getWidth() / 2f, getHeight() / 2f));
    }

    public float getScale() {
        return scale;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        this.scale = scale;
        setImageMatrix(currentMatrix(centerX, centerY));
    }

    private Matrix currentMatrix(float centerX, float centerY) {
        final Matrix m = new Matrix(baseMatrix);
        m.postScale(scale, scale, centerX, centerY);
        return m;
    }
}
