package app.ui;

/**
 * Stand-in for the photo editor SDK's content whose bounds change while it is edited (a text),
 * telling a listener of the new bounds.
 */
public interface ResizableContent {

    interface BoundsListener {
        void onBoundsChanged(DrawableContent content, float left, float top, float right, float bottom);
    }

    void setBoundsListener(BoundsListener listener);

    void beginEdit();

    void endEdit();
}
