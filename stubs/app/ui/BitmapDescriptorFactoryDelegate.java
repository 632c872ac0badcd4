package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Maps bitmap-descriptor factory: it wraps the resource id it is given.
 */
public class BitmapDescriptorFactoryDelegate {
    ObjectWrapper getBitmapDescriptor(int resourceId) throws RemoteException {
        return new ObjectWrapper(resourceId);
    }
}
