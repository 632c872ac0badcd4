package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public final class ScaledBitmapDrawable extends BitmapBaseDrawable
{
  private int bitmapHeight;
  private int bitmapWidth;
  private int height;
  private Matrix scaleMatrix;
  private int width;

  public ScaledBitmapDrawable(Bitmap paramBitmap, int paramInt1, int paramInt2)
  {
    super(paramBitmap);
    this.width = paramInt1;
    this.height = paramInt2;
    this.bitmapWidth = paramBitmap.getWidth();
    this.bitmapHeight = paramBitmap.getHeight();
    computeScaleMatrix();
  }

  /**
   * Maps the bitmap onto the target size, e.g. a 200×100 bitmap into 100×100 scales by 0.5 and
   * 1.0.
   */
  private void computeScaleMatrix()
  {
    float f1 = this.width;
    float f2 = this.height;
    float f3 = this.bitmapWidth;
    float f4 = this.bitmapHeight;
    this.scaleMatrix = new Matrix();
    this.scaleMatrix.postScale(f1 / f3, f2 / f4);
  }

  public final void draw(Canvas paramCanvas)
  {
    paramCanvas.drawBitmap(this.bitmap, this.scaleMatrix, this.paint);
  }

  /**
   * Intrinsic size is the target size, not the bitmap's.
   */
  public final int getIntrinsicHeight()
  {
    return this.height;
  }

  public final int getIntrinsicWidth()
  {
    return this.width;
  }

  /**
   * The bitmap size is read again and the matrix rebuilt before invalidating, so the next draw
   * uses the new scale.
   */
  public final void setBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2)
  {
    super.setBitmap(paramBitmap);
    this.width = paramInt1;
    this.height = paramInt2;
    this.bitmapWidth = paramBitmap.getWidth();
    this.bitmapHeight = paramBitmap.getHeight();
    computeScaleMatrix();
    invalidateSelf();
  }
}
