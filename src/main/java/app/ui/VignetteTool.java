/*
 * A slider-driven vignette tool backed by a native filter. When the image loads, it sets the
 * slider from the view's intensity and gives the filter a preview bitmap a third of the source
 * size. While the tool is active, the filter renders each vignette change from the view and the
 * view redraws. Applying draws the view's overlay onto a bitmap made from the source, shows it,
 * and records the filter's actions with a single history entry. Preview and handle work on the
 * filter is done under the filter's lock.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeVignetteToolFilter;
import com.aviary.android.feather.sdk.internal.headless.moa.MoaPointParameter;
import com.gartavan.android.R;

public final class VignetteTool extends SliderTool implements VignetteView.OnVignetteChangeListener {

    public VignetteTool(final ToolContext ctx, final ToolConfig config) {
        super(ctx, config);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Bundle extras) {
        super.onBitmapLoaded(bitmap, extras);
        view = (TargetView) root.findViewById(R.id.aviary_image);
        view.setDisplayType(TargetView.DisplayType.FIT_IF_BIGGER);
        final int intensity = ((VignetteView) view).intensity;
        // Maps intensity onto the slider: -100 gives 0, 0 gives 50 and 100 gives 100. Integer
        // division drops odd steps, so 1 gives 50, which maps back to 0.
        final int progress = (intensity + 100) / 2;

        if (controlStyle == ControlStyle.SeekBarStyle) {
            seekBar.setProgress(progress);
        } else {
            valueControl.setValue(progress);
        }

        final NativeVignetteToolFilter filter = (NativeVignetteToolFilter) toolFilter;
        final int width = sourceBitmap.getWidth();
        final int height = sourceBitmap.getHeight();
        // the preview is rendered at a third of the source size
        synchronized (filter.lock) {
            // Clears any earlier preview before the new bitmap is assigned.
            filter.clearPreview();
            // Integer division: a 1000x600 source gives a 333x200 preview, and a side under 3
            // pixels gives 0, which createBitmap rejects with IllegalArgumentException.
            filter.preview = Bitmap.createBitmap(width / 3, height / 3, Bitmap.Config.ARGB_8888);
            filter.scale = 3;
            filter.parameters.put("bitmapscale", 3);
            // previewsize carries the full source size, and bitmapscale 3 relates it to the
            // preview.
            filter.parameters.put("previewsize", new MoaPointParameter(width, height));
            // A failure is only logged, and loading goes on.
            if (!filter.nativeSetBitmap(filter.handle, filter.preview)) {
                Log.e("NativeVignetteToolFilter", "nativeSetBitmap returned false!");
            }
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
        final NativeVignetteToolFilter filter = (NativeVignetteToolFilter) toolFilter;
        final Bitmap bitmap = filter.getPreview();
        ((VignetteView) view).setImageBitmap(sourceBitmap, bitmap, null, -1.0F, 8.0F);
        ((VignetteView) view).setOnVignetteChangeListener(this);
        updatePreview();
    }

    @Override
    public void onDeactivated() {
        ((VignetteView) view).setOnVignetteChangeListener(null);
        // Runs after the listener is removed, so no vignette change reaches the filter during
        // deactivation.
        super.onDeactivated();
    }

    @Override
    protected void onDispose() {
        final NativeVignetteToolFilter filter = (NativeVignetteToolFilter) toolFilter;
        synchronized (filter.lock) {
            filter.clearPreview();
        }
        synchronized (filter.lock) {
            // A zero handle means there is no native object. Zeroing the handle after
            // nativeDispose keeps a later dispose from freeing it twice.
            if (filter.handle != 0L) {
                synchronized (filter.lock) {
                    filter.clearPreview();
                }
                filter.nativeDispose(filter.handle);
            }
            filter.handle = 0L;
        }
        super.onDispose();
    }

    @Override
    protected View createContentView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.aviary_content_vignette, null);
    }

    @Override
    protected ViewGroup createPanelView(final LayoutInflater inflater, final ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.aviary_panel_wheel, parent, false);
    }

    @Override
    protected void onValueChanged(int value, boolean fromUser) {
        if (fromUser) {
            // The inverse of the slider mapping: 0 gives -100, 50 gives 0 and 100 gives 100.
            // Values set by code rather than the user are ignored.
            final int intensity = value * 2 - 100;
            ((VignetteView) view).setVignetteIntensity(intensity);
        }
    }

    @Override
    public void onVignetteChange(final RectF center, final int drawSize, final float strength) {
        final NativeVignetteToolFilter filter = (NativeVignetteToolFilter) toolFilter;
        // render reports whether the frame is usable; only then is the edit marked as a change and
        // redrawn.
        boolean valid = filter.render(center, drawSize, strength);
        if (valid) {
            changed = true;
            view.invalidate();
        }
    }

    @Override
    protected void onApply(final OutputName outputName) {
        resultBitmap = BitmapScaler.scale(sourceBitmap, sourceBitmap.getConfig());

        VignetteView v = (VignetteView) view;
        // The overlay is drawn only when the view holds points on both axes and its overlay bitmap
        // is not recycled.
        if ( !v.xPoints.isEmpty() && !v.yPoints.isEmpty() ) {
            if ( null != v.overlayBitmap && !v.overlayBitmap.isRecycled() ) {
                final Canvas canvas = new Canvas( resultBitmap );
                final Rect dstRect = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight() );
                canvas.drawBitmap( v.overlayBitmap, v.overlayMatrix, dstRect, v.overlayPaint);
            }
        }


        final Drawable drawable = view.getDrawable();
        // Only a BitmapBaseDrawable takes the result directly; the preview is then cleared.
        if (drawable instanceof BitmapBaseDrawable) {
            ((BitmapBaseDrawable) drawable).setBitmap(resultBitmap);
            final NativeVignetteToolFilter filter = (NativeVignetteToolFilter) toolFilter;
            synchronized (filter.lock) {
                filter.clearPreview();
            }
            view.invalidate();
        }
        outputName.actionList = ((NativeVignetteToolFilter) toolFilter).getActions();
        // History is reset to one entry holding 0 before the result goes to applyBitmap.
        final HistoryEntry<Integer> selected = new HistoryEntry<>(0);
        outputName.history.entries.clear();
        outputName.history.entries.add(selected);
        applyBitmap(resultBitmap, outputName);
    }
}
