package com.aviary.android.feather.sdk.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.ui.GlRenderer;

/**
 * Stand-in for the photo editor SDK's GL surface view, which can't be had here: a plain
 * GLSurfaceView that holds its renderer's listener.
 */
public class AviaryGLSurfaceView extends GLSurfaceView {

    public GlRenderer.Listener mGlRendererListener;

    public AviaryGLSurfaceView(Context context) {
        super(context);
    }
}
