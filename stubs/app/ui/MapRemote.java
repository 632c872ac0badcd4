package app.ui;

import android.os.RemoteException;

/**
 * Stand-in for the Google Maps v2 remote-call holder: a failed map call, unchecked.
 */
public final class MapRemote {
    private MapRemote() {
    }

    public static class CallException extends RuntimeException {
        public CallException(RemoteException cause) {
            super(cause);
        }
    }
}
