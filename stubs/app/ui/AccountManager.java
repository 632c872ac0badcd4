package app.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.aviary.android.feather.sdk.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo editor SDK's account client, which can't be had here: no user is ever
 * signed in. It keeps the listeners and the binding state that AccountManagerWrapper drives, and
 * reports the result of binding the account service to the connect callbacks.
 */
public final class AccountManager {

    public static final LoggerFactory.Logger LOG = LoggerFactory.getLogger("AccountManager");

    public interface AccountListener {
        void onUserData(PackInfo user);

        void onProfileData(ProfileData profile);

        void onUpdate();
    }

    public interface LoginListener {
        void onUserLoginError(int code, String message);
    }

    public interface LogoutListener {
        void onUserLogoutError(int code, String message);
    }

    public interface ConnectCallback {
        void onConnected(ConnectionResult result);
    }

    public static final class ConnectionResult {
        public final int code;
        public final String message;

        public ConnectionResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** Holds the account service once it is bound; a null binder leaves it null. */
    public final class AccountServiceConnection implements ServiceConnection {
        public AccountRemoteService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = AccountRemoteService.AccountRemoteStub.asInterface(binder);
            setupDone = true;
            connectionResult = new ConnectionResult(0, "");
            dispatchConnected(connectionResult);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }

    public final Context context;
    public final List<AccountListener> accountListeners = new ArrayList<>();
    public final List<LoginListener> loginListeners = new ArrayList<>();
    public final List<ConnectCallback> connectCallbacks = new ArrayList<>();
    public LogoutListener logoutListener;
    public boolean setupDone;
    public boolean serviceBound;
    public boolean disposed;
    public ConnectionResult connectionResult;
    public final AccountServiceConnection serviceConnection = new AccountServiceConnection();
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            for (AccountListener listener : new ArrayList<>(accountListeners)) {
                listener.onUpdate();
            }
        }
    };

    public AccountManager(Context context) {
        this.context = context;
    }

    /** Signed out: there is never a user. */
    public PackInfo getUser() {
        return null;
    }

    public void dispatchConnected(ConnectionResult result) {
        for (ConnectCallback callback : new ArrayList<>(connectCallbacks)) {
            callback.onConnected(result);
        }
    }
}
