package app.ui;

import android.content.Context;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the application context that the host app hands the sign-in module when it sets it up.
 * Nothing here sets it up, so it stays null.
 */
public final class AppContextProvider {

    public static final class ContextHolder {
        public Context applicationContext;

        public Context getApplicationContext() {
            return applicationContext;
        }
    }

    private static final ContextHolder HOLDER = new ContextHolder();

    public static ContextHolder getSharedApplicationContextHolder() {
        return HOLDER;
    }
}
