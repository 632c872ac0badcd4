/*
 * Draws a horizontal band with a triangular notch at its center, styled by theme attributes read
 * once in the constructor. draw builds the outline path from the current bounds and can mirror the
 * canvas so the notch points up. It then paints an offset shadow, the fill, a stroke, and a second
 * highlight line whose position depends on the direction. Both intrinsic and minimum height come
 * from the themed minHeight, and the intrinsic width keeps the Drawable default.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.gartavan.android.R;

public final class GalleryTopIndicatorDrawable extends Drawable
{
  private Rect bounds = new Rect();
  private int direction;
  private int fillColor;
  private float indicatorSize;
  private Matrix matrix = new Matrix();
  private int minHeight;
  private int offsetY;
  private Paint paint;
  private int shadowColor;
  private int shadowDy;
  private int strokeColor;
  private int strokeColor2;
  private int strokeWidth;

  public GalleryTopIndicatorDrawable(Context context)
  {
    this(context, 0, R.style.AviaryGraphics_GalleryTopIndicator);
  }

  public GalleryTopIndicatorDrawable(Context context, int defStyleAttr, int defStyleRes)
  {
    // With null attributes, every value comes from the default style attribute or resource, or
    // else from the default given in each getter.
    TypedArray array = context.getTheme().obtainStyledAttributes(null, R.styleable.AviaryGalleryTopIndicator, defStyleAttr, defStyleRes);
    this.shadowColor = array.getColor(R.styleable.AviaryGalleryTopIndicator_android_shadowColor, 0);
    // The shadow offset is read as a float and truncated, so 1.9 becomes 1.
    this.shadowDy = (int)array.getFloat(R.styleable.AviaryGalleryTopIndicator_android_shadowDy, 0.0F);
    this.fillColor = array.getColor(R.styleable.AviaryGalleryTopIndicator_aviary_color1, Color.WHITE);
    this.strokeColor = array.getColor(R.styleable.AviaryGalleryTopIndicator_aviary_strokeColor, Color.WHITE);
    this.strokeColor2 = array.getColor(R.styleable.AviaryGalleryTopIndicator_aviary_strokeColor2, Color.WHITE);
    this.indicatorSize = array.getFloat(R.styleable.AviaryGalleryTopIndicator_aviary_indicatorSize, 1.0F);
    this.strokeWidth = array.getDimensionPixelSize(R.styleable.AviaryGalleryTopIndicator_aviary_strokeWidth, 2);
    // Direction 1 draws the highlight along the top edge. Direction 2 mirrors the shape. Any other
    // value leaves the shape unmirrored and draws the split lower highlight.
    this.direction = array.getInteger(R.styleable.AviaryGalleryTopIndicator_aviary_direction, 1);
    this.offsetY = array.getDimensionPixelSize(R.styleable.AviaryGalleryTopIndicator_aviary_offsety, 0);
    this.minHeight = array.getDimensionPixelSize(R.styleable.AviaryGalleryTopIndicator_android_minHeight, 0);
    array.recycle();
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  public final void draw(Canvas canvas)
  {
    copyBounds(this.bounds);
    // For bounds 0,0,100,40, stroke 2 and size 1.0: halfHeight=20, halfWidth=50, notchSize=20,
    // top=1, left=-2, right=102, so the notch tip is at (48, 41).
    int halfHeight = this.bounds.height() / 2;
    int halfWidth = this.bounds.width() / 2;
    // indicatorSize scales the notch against half the band height, and notchSize is both the notch
    // depth and its half-width.
    int notchSize = (int)(halfHeight * this.indicatorSize);
    int top = this.bounds.top + this.strokeWidth / 2;
    // Left and right reach one stroke width past the bounds, so the side edges of the stroke lie
    // outside the bounds.
    int left = -this.strokeWidth + this.bounds.left;
    int right = this.strokeWidth + this.bounds.right;
    // band with a triangular notch pointing down at its center
    Path path = new Path();
    path.moveTo(left, top);
    path.lineTo(right, top);
    path.lineTo(right, top + halfHeight);
    path.lineTo(halfWidth + left + notchSize, top + halfHeight);
    path.lineTo(halfWidth + left, top + halfHeight + notchSize);
    path.lineTo(halfWidth + left - notchSize, top + halfHeight);
    path.lineTo(left, top + halfHeight);
    path.lineTo(left, top);
    if (this.direction == 2)
    {
      // mirror vertically so the notch points up
      this.matrix.reset();
      // Scaling by -1 about half the bounds height flips the band top to bottom, and offsetY then
      // shifts it vertically.
      this.matrix.setScale(1.0F, -1.0F, 0.0F, this.bounds.height() / 2);
      this.matrix.postTranslate(0.0F, this.offsetY);
      // The canvas state is saved so the restore at the end of draw undoes the mirroring.
      canvas.save(Canvas.MATRIX_SAVE_FLAG);
      canvas.concat(this.matrix);
    }
    this.paint.setStyle(Paint.Style.FILL);
    // The shadow is the same path shifted down by shadowDy and painted before the fill, so only
    // the offset strip shows below it; the path is then shifted back.
    if (this.shadowDy > 0)
    {
      path.offset(0.0F, this.shadowDy);
      this.paint.setColor(this.shadowColor);
      canvas.drawPath(path, this.paint);
      path.offset(0.0F, -this.shadowDy);
    }
    this.paint.setColor(this.fillColor);
    canvas.drawPath(path, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.strokeColor);
    this.paint.setStrokeWidth(this.strokeWidth);
    canvas.drawPath(path, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.strokeColor2);
    if (this.direction == 1)
    {
      // For direction 1 this line runs one stroke width inside the top edge, and the method
      // returns without a restore because it saved nothing.
      canvas.drawLine(left + this.strokeWidth, top + this.strokeWidth, right - this.strokeWidth, top + this.strokeWidth, this.paint);
      return;
    }
    // The lower line sits one stroke width above the band's bottom edge.
    int lineY = top + halfHeight - this.strokeWidth;
    // The second highlight runs in two pieces, leaving a gap 2 * notchSize wide at the
    // notch.
    canvas.drawLine(left, lineY, left + halfWidth - notchSize, lineY, this.paint);
    canvas.drawLine(left + halfWidth + notchSize, lineY, right, lineY, this.paint);
    canvas.restore();
  }

  public final int getIntrinsicHeight()
  {
    return this.minHeight;
  }

  public final int getMinimumHeight()
  {
    return this.minHeight;
  }

  public final int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }

  public final void setAlpha(int alpha)
  {
  }

  public final void setColorFilter(ColorFilter colorFilter)
  {
  }
}
