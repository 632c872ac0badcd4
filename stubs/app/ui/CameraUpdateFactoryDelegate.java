package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Maps camera-update factory: it wraps the target and zoom it is given.
 */
public class CameraUpdateFactoryDelegate {
    /** A move of the camera to a point at a zoom level. */
    static final class CameraMove {
        final AdSize target;
        final float zoom;

        CameraMove(AdSize target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    ObjectWrapper newCameraUpdateInternal(AdSize target, float zoom) throws RemoteException {
        return new ObjectWrapper(new CameraMove(target, zoom));
    }
}
