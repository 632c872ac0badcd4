/*
 * Wraps an AccountManager for one context. It registers itself as the manager's account, login and
 * logout listener, binds the account service through connect, and passes account events on to its
 * own listeners list. Callers call connect before relying on isReady or isLoggedIn. Calling
 * disconnect unbinds, unregisters and clears every manager callback list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.log.LoggerFactory;

import java.util.ArrayList;

public final class AccountManagerWrapper implements AccountManager.AccountListener,
        AccountManager.LoginListener, AccountManager.LogoutListener {
    private static LoggerFactory.Logger LOG = LoggerFactory.getLogger ("AviaryAccountManagerWrapper");
    private AccountManager.LogoutListener logoutListener;
    /**
     * Raw list whose entries are cast to AccountManager.AccountListener when an account event
     * arrives, so any other type added here throws ClassCastException at dispatch.
     */
    public ArrayList listeners = new ArrayList ();
    private final Context context;
    public final AccountManager manager;

    public AccountManagerWrapper (Context ctx) {
        context = ctx;
        manager = new AccountManager (ctx);

        AccountManager accountManager = manager;
        // The contains checks keep the wrapper from being registered twice on the same manager.
        if (!accountManager.accountListeners.contains (this)) {
            accountManager.accountListeners.add (this);
        }
        if (!accountManager.loginListeners.contains (this)) {
            accountManager.loginListeners.add (this);
        }
        manager.logoutListener = this;
    }

    public final void connect (final AccountManager.ConnectCallback connectCallback) {
        // Once setup is done, the stored result is returned at once without binding again.
        if (manager.setupDone) {
            connectCallback.onConnected (manager.connectionResult);
            return;
        }
        AccountManager accountManager = manager;
        if (accountManager.setupDone) {
            throw new IllegalStateException ("AccountManager is already setup");
        }
        accountManager.serviceBound = true;
        Intent intent = AviaryIntent.createAccountServiceIntent (accountManager.context);
        // The callback is queued before bindService, so the dispatchConnected call below reaches
        // it when the bind fails.
        if (!accountManager.connectCallbacks.contains (connectCallback)) {
            accountManager.connectCallbacks.add (connectCallback);
        }
        boolean bound = accountManager.context.bindService (intent, accountManager.serviceConnection,
                Context.BIND_AUTO_CREATE);
        AccountManager.LOG.log ("bound to service: %b", Boolean.valueOf (bound));
        // A failed bind still completes setup: it stores result code 100 with an empty message and
        // dispatches that result to the queued callbacks.
        if (!bound) {
            accountManager.setupDone = true;
            accountManager.connectionResult = new AccountManager.ConnectionResult (100, "");
            accountManager.dispatchConnected (accountManager.connectionResult);
        }
    }

    public final boolean isReady () {
        boolean ready;
        synchronized (AccountManagerWrapper.class) {
            ready = manager.setupDone;
        }
        return ready;
    }

    public final boolean isLoggedIn () {
        // This short-circuits, so getUser is not called while no service object is held.
        return manager.serviceConnection.service != null && manager.getUser () != null;
    }

    @Override
    public final void onUserData (final PackInfo packInfo) {
        for (Object listener : listeners) {
            ((AccountManager.AccountListener) listener).onUserData (packInfo);
        }
    }

    @Override
    public final void onProfileData (final ProfileData profileData) {
        for (Object listener : listeners) {
            ((AccountManager.AccountListener) listener).onProfileData (profileData);
        }
    }

    @Override
    public final void onUpdate () {
        for (Object listener : listeners) {
            ((AccountManager.AccountListener) listener).onUpdate ();
        }
    }

    /**
     * Login and logout errors are only logged; they are not passed on to listeners.
     */
    @Override
    public final void onUserLoginError (final int code, final String message) {
        LOG.log ("onUserLoginError(%d, %s)", Integer.valueOf (code), message);
    }

    @Override
    public final void onUserLogoutError (final int code, final String message) {
        LOG.log ("onUserLogoutError(%d, %s)", Integer.valueOf (code), message);
    }

    public final void disconnect () {
        // Detaches the wrapper from the manager first, then unbinds and unregisters. Each step has
        // its own try, so an IllegalArgumentException from one, which Android throws for a
        // connection or receiver that is not registered, does not stop the other step or the reset
        // below.
        logoutListener = null;
        manager.loginListeners.remove (this);
        manager.accountListeners.remove (this);
        manager.logoutListener = null;

        AccountManager accountManager = manager;
        try {
            if (accountManager.serviceBound) {
                accountManager.context.unbindService (accountManager.serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            AccountManager.LOG.log ("Failed to unbind service");
            e.printStackTrace ();
        }
        try {
            accountManager.context.unregisterReceiver (accountManager.receiver);
        } catch (IllegalArgumentException e) {
            AccountManager.LOG.log ("failed to unregister receiver");
            e.printStackTrace ();
        }
        // Resets the setup state and clears all callback and listener lists, so isReady reports
        // false afterwards.
        accountManager.disposed = true;
        accountManager.connectionResult = null;
        accountManager.setupDone = false;
        accountManager.serviceBound = false;
        accountManager.connectCallbacks.clear ();
        accountManager.accountListeners.clear ();
        accountManager.loginListeners.clear ();
    }
}
