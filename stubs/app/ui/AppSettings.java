package app.ui;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: the sign-in module's settings and session fields, and its request client. Sign-in is not
 * rebuilt: no client is set up and no request leaves the app, so a sign-out is done locally.
 */
public final class AppSettings {

    /** A request that was handed to the client. */
    public static final class RequestHandle {
        public boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    private static final AppSettings INSTANCE = new AppSettings();

    public AesCipher cipher;
    public Object client;
    public Context context;
    public RequestHandle requestHandle;
    public String serviceUrl;
    public String clientId;
    public String deviceId;
    public String userToken;
    public String refreshToken;
    public String profileId;
    public String sessionId;
    public String appVersion;
    public String locale;
    public String region;
    public String environment;
    public String appName;
    public String apiKey;
    public String apiSecret;
    public String endpoint;
    public String callbackUrl;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void storeResponse(JsonWrapper response) throws org.json.JSONException {
        userToken = response.getString("access_token");
        profileId = response.getString("userId");
    }

    public void storeDeviceId(String id) {
        deviceId = id;
    }

    public static void reportParseError(AuthListener listener) {
        listener.onAuthError(new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_UNKNOWN_ERROR));
    }

    public static AuthError buildError(RequestError error) {
        HashMap<String, Object> details = new HashMap<>();
        details.put("error", error);
        return new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_UNKNOWN_ERROR, details);
    }

    /** Nothing is sent; the sign-out completes locally. */
    public void sendRequest(Context context, HttpMethod method, HashMap params, Object body,
            LogoutResponseHandler handler) {
        requestHandle = new RequestHandle();
        handler.request.execute();
    }
}
