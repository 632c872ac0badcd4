/*
 * Holds the crop selection and drawing settings for a CropImageView: the crop rectangle, the
 * paints, touch state and guide options. The constructor reads the highlight colour, thirds flag
 * and handle mode from the style that the theme's cropImageStyle attribute points to.
 * getMappedCropRect maps the selection through imageMatrix into integer bounds, so imageMatrix and
 * cropRect must be set before it is called.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.gartavan.android.R;

public final class CropOverlay {


    public RectF cropRect;
    final Paint borderPaint = new Paint();
    final Paint guidePaint = new Paint();
    final Paint handlePaint = new Paint();
    CropImageView view;
    float touchX;
    float touchY;
    TouchMode touchMode = TouchMode.None;
    Rect imageRect;
    RectF displayRect;
    Matrix imageMatrix;
    boolean hasPendingRedraw;
    GuideMode guideMode = GuideMode.Changing;
    float minCropSize;
    boolean showThirds;
    int highlightColor;
    boolean initialized;

    public CropOverlay(CropImageView cropImageView) {
        view = cropImageView;
        Context context = cropImageView.getContext();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cropImageStyle, typedValue, true);
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, CropImageStyleable.CropImageView);
        
        try {
            showThirds = a.getBoolean(CropImageStyleable.CropImageView_showThirds, false);
            // If the style doesn't set a highlight colour, 0xff33b5e5 is used.
            highlightColor = a.getColor(CropImageStyleable.CropImageView_highlightColor, 0xff33b5e5);
            // The integer indexes GuideMode in declaration order: 0 is Changing, 1 is Always and 2
            // is Never.
            guideMode = GuideMode.values()[a.getInt(CropImageStyleable.CropImageView_showHandles, 0)];
        } finally {
            // Runs in finally so the TypedArray is recycled even if a lookup throws.
            a.recycle();
        }
    }

    final Rect getMappedCropRect() {
        // Mapping a copy leaves cropRect itself unchanged.
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        imageMatrix.mapRect(r);
        // Each edge is rounded on its own, so a mapped span from 10.4 to 20.6 becomes 10 to 21.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    enum GuideMode {Changing, Always, Never}

    enum TouchMode {None, Move, Grow}
}
