/*
 * Turns the reply to an authentication request into a saved session or an AuthError sent to the
 * listener. onSuccess parses the body as JSON. If it holds an access token, onSuccess saves the
 * response and the device id to the shared session and passes the token to TokenService with an
 * AccessTokenCallback that holds this object, the user id and the token. A reply with only an
 * error field, a request error, or a missing device or client id is reported through
 * listener.onAuthError, and a JSON parse failure goes to AppSettings.reportParseError.
 */
package app.ui;

import java.util.HashMap;

import org.json.JSONException;

public final class AuthResponseCallback implements AuthRequestCallback {
	AppSettings session;
	private String deviceId;
	AuthListener listener;

	public AuthResponseCallback() {
	}

	AuthResponseCallback(AppSettings session, String deviceId, AuthListener listener) {
		this.session = session;
		this.deviceId = deviceId;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(HttpResponse2 response) {
		try {
			JsonWrapper result = new JsonWrapper(response.body != null ? new String(response.body.array()) : null);
			String userId = result.getString("userId");
			String accessToken = result.getString("access_token");
			String errorCode = null;
			if(result.json.has("error")) {
				errorCode = result.getString("error");
			}

			// A token takes precedence over an error field; if neither is present, nothing is
			// reported.
			if(accessToken != null) {
				this.session.storeResponse(result);
				this.session.storeDeviceId(this.deviceId);
				this.session.deviceId = this.deviceId;
				AccessTokenCallback callback = new AccessTokenCallback(this, userId, accessToken);
				TokenService.getInstance().process(accessToken, callback);
			} else if(errorCode != null) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("info", response.info);
				this.listener.onAuthError(new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_UNKNOWN_ERROR, params));
			}
		} catch (JSONException e) {
			ErrorLevel level = ErrorLevel.ERROR;
			AppSettings.reportParseError(this.listener);
		}

	}

	@Override
	public final void onError(RequestError errorResponse) {
		this.listener.onAuthError(AppSettings.buildError(errorResponse));
	}

	@Override
	public final void onDeviceIdRequired() {
		this.listener.onAuthError(new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_DEVICE_ID_REQUIRED));
	}

	@Override
	public final void onClientIdRequired() {
		this.listener.onAuthError(new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_CLIENT_ID_REQUIRED));
	}

	@Override
	public final void onAuthClientIdRequired() {
		this.listener.onAuthError(new AuthError(AuthErrorCode.ADOBE_AUTH_ERROR_CODE_CLIENT_ID_REQUIRED));
	}
}
