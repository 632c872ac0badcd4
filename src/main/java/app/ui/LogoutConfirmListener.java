/*
 * Signs the user out after confirmation. It posts the session's user id to the logout endpoint,
 * clears the stored session and credentials, and closes the Facebook session while clearing its
 * token. It then switches the settings screen to its logged-out state.
 */
package app.ui;

import com.facebook.Session;
import com.loopj.android.http.RequestParams;

final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener
{
    private LogoutClickListener owner;

    LogoutConfirmListener(LogoutClickListener listener)
    {
        owner = listener;
    }

    public final void onClick(android.content.DialogInterface dialog, int which)
    {
        AppConfig appConfig = AppConfig.getInstance();
        // The request is built before updateSession clears the session, because
        // appConfig.session.id is read here.
        HttpPoster.post(new RequestParams("user_id", appConfig.session.id), null,
                "https://prod.service.example/clients/logout", this);
        appConfig.updateSession((Comment) null);
        AppConfig.clearCredentials();
        // If no Facebook session is active, a new session bound to the activity is made active and
        // then closed with its token cleared. Stored token information is therefore cleared in
        // both branches.
        final Session session = Session.getActiveSession();
        if (session != null)
        {
            session.closeAndClearTokenInformation();
        }
        else
        {
            Session session2 = new Session(owner.owner.activity);
            Session.setActiveSession(session2);
            session2.closeAndClearTokenInformation();
        }
        SettingsFragment.setLoggedIn(owner.owner, false);
    }
}
