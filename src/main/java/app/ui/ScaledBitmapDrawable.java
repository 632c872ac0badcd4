/*
 * Draws a bitmap stretched to a fixed width and height through a precomputed scale matrix, and
 * reports that size as its intrinsic size. The constructor and setBitmap both record the bitmap's
 * own size and rebuild the matrix, so draw does no measuring.
 */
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

  public ScaledBitmapDrawable(Bitmap bitmap, int width, int height)
  {
    super(bitmap);
    this.width = width;
    this.height = height;
    this.bitmapWidth = bitmap.getWidth();
    this.bitmapHeight = bitmap.getHeight();
    computeScaleMatrix();
  }

  private void computeScaleMatrix()
  {
    float targetWidth = this.width;
    float targetHeight = this.height;
    float sourceWidth = this.bitmapWidth;
    float sourceHeight = this.bitmapHeight;
    this.scaleMatrix = new Matrix();
    // The axes scale independently and the aspect ratio is not kept: a 200 by 100 bitmap drawn at
    // 100 by 100 gets factors 0.5 and 1.0.
    this.scaleMatrix.postScale(targetWidth / sourceWidth, targetHeight / sourceHeight);
  }

  public final void draw(Canvas canvas)
  {
    canvas.drawBitmap(this.bitmap, this.scaleMatrix, this.paint);
  }

  public final int getIntrinsicHeight()
  {
    return this.height;
  }

  public final int getIntrinsicWidth()
  {
    return this.width;
  }

  public final void setBitmap(Bitmap bitmap, int width, int height)
  {
    super.setBitmap(bitmap);
    this.width = width;
    this.height = height;
    this.bitmapWidth = bitmap.getWidth();
    this.bitmapHeight = bitmap.getHeight();
    computeScaleMatrix();
    invalidateSelf();
  }
}
