/*
 * Draws a bitmap stretched over its bounds. For the pressed, checked or selected state it swaps in
 * a copy darkened with that state's colour and optionally overlaid with a blurred colour mask.
 * stateFlags bits 2, 4 and 8 enable the pressed, checked and selected copies, and blurFlags uses
 * the same bits to choose blur. onStateChange builds each copy when it is first needed and caches
 * it. configure and setBitmap recycle the cache so the copies are rebuilt from the new settings or
 * image.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.gartavan.android.R;

public final class ShadowStateDrawable extends BitmapBaseDrawable {
    /**
     * The bitmap that draw paints: either the base bitmap or one of the cached copies.
     */
    private Bitmap currentBitmap;
    private Bitmap checkedBitmap;
    private Bitmap pressedBitmap;
    private Bitmap selectedBitmap;
    private int checkedColor;
    private int pressedColor;
    private int selectedColor;
    private int blurRadius;
    private int stateFlags;
    private int blurFlags;
    private Rect bounds;
    private boolean checked;
    private boolean pressed;
    private boolean selected;

    public ShadowStateDrawable(Bitmap bitmap, int pressedColor, int checkedColor, int selectedColor, int blurRadius, int stateFlags, int blurFlags) {
        super(bitmap);

        this.bounds = new Rect();
        this.configure(pressedColor, checkedColor, selectedColor, blurRadius, stateFlags, blurFlags);
    }

    public final void configure(int pressedColor, int checkedColor, int selectedColor, int blurRadius, int stateFlags, int blurFlags) {
        this.checkedColor = checkedColor;
        this.pressedColor = pressedColor;
        this.selectedColor = selectedColor;
        this.blurRadius = blurRadius;
        this.blurFlags = blurFlags;
        this.stateFlags = stateFlags;
        // Resetting to the base bitmap before recycling keeps draw from painting a freed copy
        // until the next state change picks one again.
        this.currentBitmap = this.bitmap;
        this.recycleBitmaps();
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        this.currentBitmap = bitmap;
        this.recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (this.checkedBitmap != null) {
            this.checkedBitmap.recycle();
            this.checkedBitmap = null;
        }
        if (this.pressedBitmap != null) {
            this.pressedBitmap.recycle();
            this.pressedBitmap = null;
        }
        if (this.selectedBitmap != null) {
            this.selectedBitmap.recycle();
            this.selectedBitmap = null;
        }
    }

    private static Bitmap createShadowBitmap(Bitmap bitmap, int perc, int color, PorterDuff.Mode mode, boolean blur, Paint bitmapPaint) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap.Config conf = bitmap.getConfig();
        // getConfig can return null for some formats, so ARGB_8888 is used in that case.
        if (conf == null) conf = Bitmap.Config.ARGB_8888;
        Bitmap out = Bitmap.createBitmap(w, h, conf);
        Canvas canvas = new Canvas(out);
        // The alpha-only mask, drawn with maskPaint, paints the state colour only where the source
        // has coverage. DARKEN keeps the darker of that colour and the drawn image in each
        // channel.
        Bitmap alphaMask = bitmap.extractAlpha();
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(mode));
        maskPaint.setColor(color);
        canvas.drawBitmap(alphaMask, 0, 0, maskPaint);
        if (blur) {
            // This second pass blurs the same mask by perc pixels. Calling setAlpha after setColor
            // lowers only this pass to 100 of 255.
            maskPaint.setMaskFilter(new BlurMaskFilter(perc, BlurMaskFilter.Blur.NORMAL));
            maskPaint.setAlpha(100);
            canvas.drawBitmap(alphaMask, 0, 0, maskPaint);
        }
        return out;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // A null source rect draws the whole bitmap, scaled to the bounds.
        this.copyBounds(this.bounds);
        canvas.drawBitmap(this.currentBitmap, null, this.bounds, this.paint);
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        boolean oldChecked = this.checked;
        boolean oldPressed = this.pressed;
        boolean oldSelected = this.selected;

        // The flags are rebuilt from scratch, so any state missing from stateSet counts as off.
        this.checked = false;
        this.pressed = false;
        this.selected = false;

        for (int i = 0, count = stateSet.length; i < count; i++) {
            switch(stateSet[i]) {
                case android.R.attr.state_checked:
                    this.checked = true;
                    break;
                case android.R.attr.state_pressed:
                    this.pressed = true;
                    break;
                case android.R.attr.state_selected:
                    this.selected = true;
                    break;
            }
        }

        // Pressed wins over checked, and checked over selected; with stateFlags 6 and both pressed
        // and checked set, the pressed copy is shown.
        if (this.pressed && (this.stateFlags & 2) == 2) {
            if (this.pressedBitmap == null) {
                this.pressedBitmap = createShadowBitmap(this.bitmap, this.blurRadius, this.pressedColor, PorterDuff.Mode.DARKEN, (this.blurFlags & 2) == 2, this.paint);
            }
            this.currentBitmap = this.pressedBitmap;
        } else if (this.checked && (this.stateFlags & 4) == 4) {
            if (this.checkedBitmap == null) {
                this.checkedBitmap = createShadowBitmap(this.bitmap, this.blurRadius, this.checkedColor, PorterDuff.Mode.DARKEN, (this.blurFlags & 4) == 4, this.paint);
            }
            this.currentBitmap = this.checkedBitmap;
        } else if (this.selected && (this.stateFlags & 8) == 8) {
            if (this.selectedBitmap == null) {
                this.selectedBitmap = createShadowBitmap(this.bitmap, this.blurRadius, this.selectedColor, PorterDuff.Mode.DARKEN, (this.blurFlags & 8) == 8, this.paint);
            }
            this.currentBitmap = this.selectedBitmap;
        } else {
            this.currentBitmap = this.bitmap;
        }
        // Returns true only when one of the three flags flipped, which tells the caller to redraw;
        // a change among other states returns false.
        return (oldChecked != this.checked || oldPressed != this.pressed || oldSelected != this.selected);
    }
}
