/*
 * Draws a string turned a quarter turn counter-clockwise, so it reads bottom to top, centred along
 * the bounds' height. The constructor takes colours, stroke width, size ratio and typeface from a
 * theme style. onBoundsChange sizes the text from the bounds' width and measures it, and setText
 * reruns that measurement. draw rotates and centres the text, shrinks it when needed, then paints
 * an optional outline and the fill.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.gartavan.android.R;

public final class RotatedTextDrawable extends Drawable {

    private Paint textPaint;
    private Paint strokePaint;
    private Rect textBounds;
    private String text;
    private Paint.FontMetrics fontMetrics;
    private int viewWidth;
    private int viewHeight;
    private int textColor;
    private int strokeWidth;
    private int strokeColor;
    private float textPercent;
    private int maxTextWidth;
    private float textSize = 10;
    private int textOffset = 0;

    public RotatedTextDrawable(Context context, String text) {

        // With a null attribute set, every value comes from the given default style or from the
        // fallback passed to each getter.
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.AviaryPluginDividerDrawable, 0, R.style.AviaryGraphics_PluginDividerText);
        textColor = array.getColor(R.styleable.AviaryPluginDividerDrawable_android_textColor, 0);
        strokeWidth = array.getDimensionPixelSize(R.styleable.AviaryPluginDividerDrawable_aviary_strokeWidth, 0);
        strokeColor = array.getColor(R.styleable.AviaryPluginDividerDrawable_aviary_strokeColor, 0);
        textPercent = array.getFloat(R.styleable.AviaryPluginDividerDrawable_aviary_textPerc, .9f);

        Typeface typeface = null;
        String fontName = array.getString(R.styleable.AviaryPluginDividerDrawable_aviary_typeface);
        // Any failure while loading the font falls back to the default typeface.
        try {
            typeface = FontLoader.loadTypeface(context.getAssets(), fontName);
        } catch (Throwable t) {
            typeface = Typeface.DEFAULT;
            t.printStackTrace();
        }


        array.recycle();

        this.text = text;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        this.textPaint.setColor(textColor);
        this.textPaint.setStyle(Paint.Style.FILL);

        if (null != typeface) {
            this.textPaint.setTypeface(typeface);
        }

        // Copying the fill paint gives the outline the same flags and typeface.
        this.strokePaint = new Paint(this.textPaint);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.textBounds = new Rect();
        this.fontMetrics = new Paint.FontMetrics();
    }

    public void setText(String text) {
        this.text = text;
        // Remeasures against the current bounds, because draw relies on the textBounds and
        // textOffset computed there.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter filter) {
    }

    @Override
    public void clearColorFilter() {
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return super.getMinimumWidth();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        viewWidth = bounds.width();
        viewHeight = bounds.height();

        // Text size tracks the width; for example, width 40 and textPercent 0.9 give 36.
        textSize = viewWidth * textPercent;

        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textPaint.getFontMetrics(fontMetrics);

        // This is the baseline's distance from the left edge once rotated; for width 40, size 36
        // and a bottom of 8 it is 20 + 18 - 4 = 34.
        textOffset = (int) ((viewWidth / 2.0f) + (textSize / 2.0f) - (fontMetrics.bottom / 2.0f));
        maxTextWidth = (int) (viewHeight * .9);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.rotate(-90);

        // After the rotation, local x runs upward on screen, so this starting x centres the text
        // vertically; height 200 and text width 120 give -160, spanning screen y 160 up to 40.
        canvas.translate(-viewHeight + (viewHeight - textBounds.width()) / 2, textOffset);

        if (textBounds.width() > maxTextWidth) {
            // Shrinks overlong text to the 90% limit; for example, a width of 240 against a limit
            // of 180 scales by 0.75.
            float scaleFactor = (float) maxTextWidth / (float) textBounds.width();
            canvas.scale(scaleFactor, scaleFactor, textBounds.centerX(), textBounds.centerY());
        }

        // The outline is drawn first so the fill is painted over its inner half.
        if (strokeWidth > 0) {
            canvas.drawText(text, 0, 0, strokePaint);
        }
        canvas.drawText(text, 0, 0, textPaint);

        canvas.restoreToCount(count);
    }
}
