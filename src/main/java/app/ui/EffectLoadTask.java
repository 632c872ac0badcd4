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

  /**
   * Argument order is file path, label text, effect type, which differs from field order.
   */
  public EffectLoadTask(String paramString1, String paramString2, String paramString3)
  {
    this.text = paramString2;
    this.effectType = paramString3;
    this.filePath = paramString1;
  }

  public Bitmap call()
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // RGB_565 uses two bytes per pixel and keeps no alpha channel.
    localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    localOptions.inInputShareable = true;
    localOptions.inPurgeable = true;
    // Zero densities turn off density scaling, so the bitmap keeps the file's pixel size.
    localOptions.inTargetDensity = 0;
    localOptions.inDensity = 0;
    Bitmap localBitmap1 = BitmapFactory.decodeFile(this.filePath, localOptions);
    int i = localOptions.outWidth;
    int j = localOptions.outHeight;
    Bitmap localBitmap2 = processBitmap(localBitmap1);
    return localBitmap2;
  }

  public final String getFilePath()
  {
    return this.filePath;
  }

  public final Bitmap processBitmap(Bitmap paramBitmap)
  {
    // Scaling happens only when both target sizes are positive; at their -1 defaults the decoded
    // bitmap is used as is.
    if ((paramBitmap != null) && (this.width > 0) && (this.height > 0))
    {
      Bitmap localBitmap1 = BitmapScaler.scale(paramBitmap, this.width, this.height);
      // The original is recycled only when the scaler returned a different bitmap; recycling the
      // same instance would destroy the result.
      if (!localBitmap1.equals(paramBitmap))
      {
        paramBitmap.recycle();
        paramBitmap = localBitmap1;
      }
    }
    // A file that could not be decoded gives no bitmap, and no bitmap is returned.
    if (paramBitmap == null) {
      return null;
    }
    if ("effect".equals(this.effectType))
    {
      // A Canvas needs a mutable bitmap, so an immutable one is copied and the original recycled.
      if (!paramBitmap.isMutable())
      {
        Bitmap localBitmap2 = paramBitmap.copy(paramBitmap.getConfig(), true);
        if (localBitmap2 != paramBitmap)
        {
          paramBitmap.recycle();
          paramBitmap = localBitmap2;
        }
      }
      // draw the label centered near the bottom edge
      if ((paramBitmap != null) && (paramBitmap.isMutable()))
      {
        Canvas localCanvas = new Canvas(paramBitmap);
        Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        localPaint.setColor(Color.WHITE);
        // Text height is a tenth of the bitmap height, e.g. 480 px tall gives 48 px text.
        localPaint.setTextSize(paramBitmap.getHeight() / 10);
        Rect localRect = new Rect();
        localPaint.getTextBounds(this.text, 0, this.text.length(), localRect);
        // The measured text is centered horizontally, and its descent ends 2 px above the bottom
        // edge.
        localCanvas.drawText(this.text, (paramBitmap.getWidth() - localRect.width()) / 2, -2.0F + (paramBitmap.getHeight() - localPaint.descent()), localPaint);
      }
    }
    paramBitmap.getWidth();
    paramBitmap.getHeight();
    return paramBitmap;
  }
}
