package app.ui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Play services' object wrapper: it carries a value in-process as a binder, or
 * stands for a binder it was read as.
 */
public class ObjectWrapper extends Binder implements IInterface {
    final Object value;
    private final IBinder remote;

    ObjectWrapper(Object value) {
        this(value, null);
    }

    private ObjectWrapper(Object value, IBinder remote) {
        this.value = value;
        this.remote = remote;
    }

    /** The wrapper a binder stands for: the binder itself when it is one, else one around it. */
    static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return binder instanceof ObjectWrapper ? (ObjectWrapper) binder : new ObjectWrapper(null, binder);
    }

    @Override
    public IBinder asBinder() {
        return remote != null ? remote : this;
    }
}
