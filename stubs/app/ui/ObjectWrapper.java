package app.ui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Play services' object wrapper: it carries a value in-process, as a binder.
 */
public class ObjectWrapper extends Binder implements IInterface {
    final Object value;

    ObjectWrapper(Object value) {
        this.value = value;
    }

    /** The wrapper a binder stands for: the binder itself when it is one, else a new one around it. */
    static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return binder instanceof ObjectWrapper ? (ObjectWrapper) binder : new ObjectWrapper(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
