package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Maps factory provider: the camera-update and bitmap-descriptor factories.
 */
public class MapsFactoryProvider {
    private final CameraUpdateFactoryDelegate cameraUpdateFactory = new CameraUpdateFactoryDelegate();
    private final BitmapDescriptorFactoryDelegate bitmapDescriptorFactory = new BitmapDescriptorFactoryDelegate();

    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException {
        return cameraUpdateFactory;
    }

    BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() throws RemoteException {
        return bitmapDescriptorFactory;
    }
}
