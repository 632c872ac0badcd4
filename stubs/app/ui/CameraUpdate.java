package app.ui;

/**
 * Stand-in for the Maps camera update: the wrapped camera move.
 */
public class CameraUpdate {
    public final ObjectWrapper wrapper;

    CameraUpdate(ObjectWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
