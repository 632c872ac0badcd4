package com.aviary.android.feather.sdk.internal.headless.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.ui.Action;
import app.ui.ActionList;

import java.util.HashMap;

/**
 * Stand-in for the photo editor SDK's vignette filter, whose native renderer can't be had here. A
 * small Java replacement renders the vignette into the preview bitmap (scale times smaller than
 * the picture): clear inside the given radius around the centre, then a radial fade to black (a
 * positive strength) or white (a negative one) whose alpha at the farthest corner is |strength|.
 */
public class NativeVignetteToolFilter extends NativeFilter {
    public final Object lock = new Object();
    public final HashMap<String, Object> parameters = new HashMap<String, Object>();
    public Bitmap preview;
    public int scale = 1;
    public long handle = 1;
    private Bitmap target;

    public NativeVignetteToolFilter() {
        super("vignette");
    }

    public boolean nativeSetBitmap(long handle, Bitmap bitmap) {
        target = bitmap;
        return handle != 0 && bitmap != null;
    }

    public void nativeDispose(long handle) {
        target = null;
    }

    public Bitmap getPreview() {
        return target;
    }

    /** Clears the preview to transparent. */
    public void clearPreview() {
        if (target != null && !target.isRecycled()) {
            target.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Renders the vignette around the centre of center (picture coordinates) with a clear radius
     * of drawSize picture pixels; false when there is no preview to render into.
     */
    public boolean render(RectF center, int drawSize, float strength) {
        if (target == null || target.isRecycled() || center == null) {
            return false;
        }
        final float cx = center.centerX() / scale;
        final float cy = center.centerY() / scale;
        final int w = target.getWidth();
        final int h = target.getHeight();
        final float outer = (float) Math.max(Math.max(Math.hypot(cx, cy), Math.hypot(w - cx, cy)),
                Math.max(Math.hypot(cx, h - cy), Math.hypot(w - cx, h - cy)));
        final float inner = Math.min((float) drawSize / scale, outer * 0.99f);
        final int alpha = Math.round(Math.min(1f, Math.abs(strength)) * 255);
        final int edge = strength >= 0 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255);
        target.eraseColor(Color.TRANSPARENT);
        if (alpha > 0 && outer > 0) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(cx, cy, outer, new int[] { Color.TRANSPARENT, Color.TRANSPARENT, edge },
                    new float[] { 0f, Math.max(0f, inner / outer), 1f }, Shader.TileMode.CLAMP));
            new Canvas(target).drawPaint(paint);
        }
        parameters.put("center", new float[] { center.centerX(), center.centerY() });
        parameters.put("radius", drawSize);
        parameters.put("strength", strength);
        return true;
    }

    public ActionList getActions() {
        final ActionList actions = new ActionList();
        actions.add(new Action(name));
        return actions;
    }
}
