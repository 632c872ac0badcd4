package app.ui;

/**
 * Stand-in for the Maps bitmap descriptor: the wrapped drawable resource id.
 */
public class BitmapDescriptor {
    final ObjectWrapper binder;

    BitmapDescriptor(ObjectWrapper binder) {
        this.binder = binder;
    }
}
