/*
 * Runnable holding an AviaryGLSurfaceView, an animated flag, a start value and a duration, all
 * fixed at construction; run fetches the view's renderer listener field.
 */
package app.ui;

import com.aviary.android.feather.sdk.opengl.AviaryGLSurfaceView;

public final class GlRendererRunnable implements Runnable {
    private int duration;
    private int startValue;
    private boolean animated;
    private AviaryGLSurfaceView surfaceView;

    public GlRendererRunnable(AviaryGLSurfaceView view, boolean animated, int start, int duration) {
        this.surfaceView = view;
        this.animated = animated;
        this.duration = duration;
        this.startValue = start;
    }

    @Override
    public void run() {
        GlRenderer.Listener listener = surfaceView.mGlRendererListener;
    }
}
