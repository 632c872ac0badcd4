/*
 * Logs the session's token message, then takes one of three paths. With no application context, it
 * posts a logout notification carrying a module-not-initialized error. With no client in the
 * shared settings, it executes the logout request directly. Otherwise it sends a GET through the
 * settings with a response handler, cancels the request handle and clears every settings field
 * listed.
 */
package app.ui;

import java.util.HashMap;

final class LogoutRunnable implements Runnable {

    private AuthSession session;

    LogoutRunnable(AuthSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // 0. log token message if there is a token
        AuthToken token = session.getToken();
        if (token != null) {
            Logger.log(Logger.LOGOUT, token.message);
        }

        // 1. check context if we can work further
        if (null == AppContextProvider.getSharedApplicationContextHolder().getApplicationContext()) {
            // auth module is not initialized: notify and exit
            HashMap userInfo = new HashMap();
            // The error goes under AuthNotification.ERROR_KEY so that receivers of the logout
            // notification can read why logout ended early.
            userInfo.put(
                    AuthNotification.ERROR_KEY,
                    new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_AUTH_MODULE_NOT_INITIALIZED)
            );

            AuthNotification authNotification = new AuthNotification(
                    NotificationType.AdobeAuthLogoutNotification, userInfo
            );
            NotificationCenter.getInstance().post(authNotification);

            // Returning here builds no request and leaves the settings untouched.
            return;
        }

        // 2. create request
        LogoutRequest logoutReq = new LogoutRequest(session, token);

        // 3. check settings state
        AppSettings settings = AppSettings.getInstance();

        // no client: run the logout request directly
        if (null == settings.client) {
            // On this path the settings reset below is skipped, so all settings fields keep their
            // values.
            logoutReq.execute();

            return;
        }

        // 4. send request
        HashMap params = new HashMap();
        // The handler receives both the settings and the request, tying the response to this
        // logout.
        LogoutResponseHandler handler = new LogoutResponseHandler(settings, logoutReq);
        settings.sendRequest(settings.getContext(),
                HttpMethod.AdobeNetworkHttpRequestMethodGET, params, null, handler);

        // 5. cancel the request handle and reset settings state
        settings.requestHandle.cancel();

        // The fields are cleared in this same call, right after the request is sent and its handle
        // cancelled, not when a response arrives.
        settings.serviceUrl = null;
        settings.client = null;
        settings.clientId = null;
        settings.deviceId = null;
        settings.userToken = null;
        settings.refreshToken = null;
        settings.profileId = null;
        settings.sessionId = null;
        settings.appVersion = null;
        settings.locale = null;
        settings.region = null;
        settings.environment = null;
        settings.appName = null;
        settings.apiKey = null;
        settings.apiSecret = null;
        settings.endpoint = null;
        settings.callbackUrl = null;
        settings.context = null;
    }
}
