package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.gartavan.android.R;

/**
 * Draws a band along the top of its bounds with a triangular notch; direction 2 mirrors it
 * vertically.
 */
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

  public GalleryTopIndicatorDrawable(Context paramContext)
  {
    this(paramContext, 0, com.gartavan.android.R.style.AviaryGraphics_GalleryTopIndicator);
  }

  public GalleryTopIndicatorDrawable(Context paramContext, int paramInt1, int paramInt2)
  {
    TypedArray localTypedArray = paramContext.getTheme().obtainStyledAttributes(null, com.gartavan.android.R.styleable.AviaryGalleryTopIndicator, paramInt1, paramInt2);
    this.shadowColor = localTypedArray.getColor(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_android_shadowColor, 0);
    // The shadow offset is read as a float and truncated; only positive values draw a shadow.
    this.shadowDy = (int)localTypedArray.getFloat(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_android_shadowDy, 0.0F);
    this.fillColor = localTypedArray.getColor(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_color1, -1);
    this.strokeColor = localTypedArray.getColor(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_strokeColor, -1);
    this.strokeColor2 = localTypedArray.getColor(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_strokeColor2, -1);
    this.indicatorSize = localTypedArray.getFloat(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_indicatorSize, 1.0F);
    this.strokeWidth = localTypedArray.getDimensionPixelSize(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_strokeWidth, 2);
    this.direction = localTypedArray.getInteger(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_direction, 1);
    this.offsetY = localTypedArray.getDimensionPixelSize(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_aviary_offsety, 0);
    this.minHeight = localTypedArray.getDimensionPixelSize(com.gartavan.android.R.styleable.AviaryGalleryTopIndicator_android_minHeight, 0);
    localTypedArray.recycle();
    this.paint = new Paint(1);
  }

  public final void draw(Canvas paramCanvas)
  {
    copyBounds(this.bounds);
    // For bounds 0,0,100,40, stroke 2 and size 1.0: i=20, j=50, k=20, m=1, n=-2, i1=102, so the
    // notch tip is at (48, 41).
    int i = this.bounds.height() / 2;
    int j = this.bounds.width() / 2;
    int k = (int)(i * this.indicatorSize);
    // Half a stroke down keeps the top stroke inside the bounds.
    int m = this.bounds.top + this.strokeWidth / 2;
    // The band reaches one stroke width past each side, so no side edge is stroked inside the
    // bounds.
    int n = -this.strokeWidth + this.bounds.left;
    int i1 = this.strokeWidth + this.bounds.right;
    // band with a triangular notch pointing down at its center
    Path localPath = new Path();
    localPath.moveTo(n, m);
    localPath.lineTo(i1, m);
    localPath.lineTo(i1, m + i);
    localPath.lineTo(j + n + k, m + i);
    localPath.lineTo(j + n, m + i + k);
    localPath.lineTo(j + n - k, m + i);
    localPath.lineTo(n, m + i);
    localPath.lineTo(n, m);
    if (this.direction == 2)
    {
      // mirror vertically so the notch points up
      this.matrix.reset();
      // Flips around y equal to half the bounds height; offsetY shifts the flipped band
      // afterwards.
      this.matrix.setScale(1.0F, -1.0F, 0.0F, this.bounds.height() / 2);
      this.matrix.postTranslate(0.0F, this.offsetY);
      paramCanvas.save(1);
      paramCanvas.concat(this.matrix);
    }
    this.paint.setStyle(Paint.Style.FILL);
    if (this.shadowDy > 0)
    {
      // The path moves down for the shadow and back again, so fill and stroke use the original
      // position.
      localPath.offset(0.0F, this.shadowDy);
      this.paint.setColor(this.shadowColor);
      paramCanvas.drawPath(localPath, this.paint);
      localPath.offset(0.0F, -this.shadowDy);
    }
    this.paint.setColor(this.fillColor);
    paramCanvas.drawPath(localPath, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.strokeColor);
    this.paint.setStrokeWidth(this.strokeWidth);
    paramCanvas.drawPath(localPath, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.strokeColor2);
    // Direction 1 returns before restore because it made no save; restore below pairs with the
    // save for direction 2.
    if (this.direction == 1)
    {
      // Highlight line sits one stroke width below the top edge and inset by a stroke width at
      // each end.
      paramCanvas.drawLine(n + this.strokeWidth, m + this.strokeWidth, i1 - this.strokeWidth, m + this.strokeWidth, this.paint);
      return;
    }
    int i2 = m + i - this.strokeWidth;
    // The second highlight runs in two pieces, leaving a gap 2k wide at the notch.
    paramCanvas.drawLine(n, i2, n + j - k, i2, this.paint);
    paramCanvas.drawLine(n + j + k, i2, i1, i2, this.paint);
    paramCanvas.restore();
  }

  public final int getIntrinsicHeight()
  {
    return this.minHeight;
  }

  public final int getMinimumHeight()
  {
    return this.minHeight;
  }

  /**
   * -3 is PixelFormat.TRANSLUCENT.
   */
  public final int getOpacity()
  {
    return -3;
  }

  public final void setAlpha(int paramInt)
  {
  }

  public final void setColorFilter(ColorFilter paramColorFilter)
  {
  }
}
