package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the photo editor SDK's drawing view: in DRAW mode a touch draws with the paint on an
 * overlay of the picture's size (touch points mapped through the inverse display matrix), shown
 * over the picture, and reports the stroke to its listeners; in IMAGE mode touches draw nothing.
 */
public class DrawingImageView extends TargetView {

    public enum DrawMode { DRAW, IMAGE }

    public interface OnDrawStartListener {
        void onDrawStart();

        void enableDrawing();
    }

    public interface OnDrawPathListener {
        void addPoint(float x, float y);

        void addSegment(float x1, float y1, float x2, float y2);

        void onDrawEnd();
    }

    public Paint paint = new Paint();
    public final Matrix drawMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public Bitmap overlayBitmap;
    private DrawMode drawMode = DrawMode.IMAGE;
    private OnDrawStartListener startListener;
    private OnDrawPathListener pathListener;
    private boolean drawing;
    private float lastX, lastY;

    public DrawingImageView(Context context) {
        super(context);
    }

    public DrawingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setOnDrawStartListener(OnDrawStartListener listener) {
        startListener = listener;
    }

    public void setOnDrawPathListener(OnDrawPathListener listener) {
        pathListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        if (bitmap != null && (overlayBitmap == null || overlayBitmap.getWidth() != bitmap.getWidth()
                || overlayBitmap.getHeight() != bitmap.getHeight())) {
            overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else if (overlayBitmap != null) {
            // A new picture (the saved one holds the strokes) starts with a clear overlay.
            overlayBitmap.eraseColor(0);
        }
        super.setImageBitmap(bitmap, matrix, minZoom, maxZoom);
    }

    @Override
    protected void updateMatrix() {
        super.updateMatrix();
        drawMatrix.set(getDisplayMatrix());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.drawBitmap(overlayBitmap, drawMatrix, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode != DrawMode.DRAW || overlayBitmap == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        final Matrix inverse = new Matrix();
        drawMatrix.invert(inverse);
        final float[] p = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
        inverse.mapPoints(p);
        final Canvas canvas = new Canvas(overlayBitmap);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                if (startListener != null) {
                    startListener.onDrawStart();
                }
                canvas.drawPoint(p[0], p[1], paint);
                if (pathListener != null) {
                    pathListener.addPoint(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    canvas.drawLine(lastX, lastY, p[0], p[1], paint);
                    if (pathListener != null) {
                        pathListener.addSegment(lastX, lastY, p[0], p[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    if (pathListener != null) {
                        pathListener.onDrawEnd();
                    }
                    if (startListener != null) {
                        startListener.enableDrawing();
                    }
                }
                break;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
