/*
 * Decodes an image file as a Callable, optionally scales it, and for the "effect" type draws the
 * text in white near the bottom edge. call decodes the file and hands the result to processBitmap,
 * which is public and takes any bitmap. Width and height start at -1, so scaling is skipped unless
 * both are positive.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.aviary.android.feather.sdk.log.LoggerFactory;

import java.util.concurrent.Callable;

public class EffectLoadTask
  implements EffectProcessor, Callable<Bitmap>
{
  private String effectType;
  private String filePath;
  private int height = -1;
  private String text;
  private int width = -1;

  static
  {
    LoggerFactory.getLogger(EffectLoadTask.class.getSimpleName(), LoggerFactory.LoggerType.ConsoleLoggerType);
  }

  public EffectLoadTask(String filePath, String text, String effectType)
  {
    this.text = text;
    this.effectType = effectType;
    this.filePath = filePath;
  }

  public Bitmap call()
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 has no alpha channel and uses two bytes per pixel, and zero densities keep the
    // decoder from rescaling for screen density.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inInputShareable = true;
    options.inPurgeable = true;
    options.inTargetDensity = 0;
    options.inDensity = 0;
    return processBitmap(BitmapFactory.decodeFile(this.filePath, options));
  }

  public final String getFilePath()
  {
    return this.filePath;
  }

  public final Bitmap processBitmap(Bitmap bitmap)
  {
    if ((bitmap != null) && (this.width > 0) && (this.height > 0))
    {
      Bitmap scaled = BitmapScaler.scale(bitmap, this.width, this.height);
      // The original is recycled only when the scaler returned a different bitmap, so a bitmap
      // passed back unchanged stays usable.
      if (!scaled.equals(bitmap))
      {
        bitmap.recycle();
        bitmap = scaled;
      }
    }
    // A file that could not be decoded gives no bitmap, and no bitmap is returned.
    if (bitmap == null) {
      return null;
    }
    if ("effect".equals(this.effectType))
    {
      // Canvas drawing needs a mutable bitmap, so an immutable one is replaced by a mutable copy
      // and the original is recycled.
      if (!bitmap.isMutable())
      {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        if (copy != bitmap)
        {
          bitmap.recycle();
          bitmap = copy;
        }
      }
      // draw the label centered near the bottom edge
      if ((bitmap != null) && (bitmap.isMutable()))
      {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is a tenth of the height, by integer division, so a 480-pixel-tall image
        // gets 48-pixel text.
        paint.setTextSize(bitmap.getHeight() / 10);
        Rect bounds = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        canvas.drawText(this.text, (bitmap.getWidth() - bounds.width()) / 2, -2.0F + (bitmap.getHeight() - paint.descent()), paint);
      }
    }
    bitmap.getWidth();
    bitmap.getHeight();
    return bitmap;
  }
}
