package app.ui;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the photo editor SDK's preview view with an overlay whose state (an animated value
 * and an alpha) it draws with.
 */
public class PreviewView extends View {

    public static class OverlayState {
        public Float value;
        public float alpha;
    }

    public static class Overlay {
        public final OverlayState state = new OverlayState();
    }

    public final Overlay overlay = new Overlay();

    public PreviewView(Context context) {
        super(context);
    }
}
