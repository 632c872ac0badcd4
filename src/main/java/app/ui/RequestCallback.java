/*
 * Routes the result of a request back to whoever sent it. On success, the body and URL are loaded
 * into the ApiResponse, and the target's type picks the handler. A BaseFragment, DatabaseManager
 * or PostResponseHandler gets the response directly, while an AppConfig target is updated here.
 * Nothing is delivered unless both the response object and the target are non-null. Failures are
 * only logged, together with the request URL.
 */
package app.ui;

import android.util.Log;

import com.gartavan.android.manager.DatabaseManager;

import org.json.JSONObject;

public final class RequestCallback extends ResponseHandler {

    private ApiResponse callback;
    private Object target;

    RequestCallback(final ApiResponse callback, final Object target){
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void onSuccess(final String content){

        new StringBuilder("Request Success: ").append(requestUrl);

        // process callback if not null
        if (callback != null && target != null) {
            // Loading comes first so that every handler below reads the filled-in body and URL.
            callback.load(content, requestUrl.toString());

            // The type checks run in order and only the first match handles the response.
            if (target instanceof BaseFragment)
                ((BaseFragment) target).handleAction(callback);
            else if (target instanceof AppConfig) {
                AppConfig config = (AppConfig) target;
                ApiResponse response = callback;

                AppConfig.decodeString(46, AppConfig.encodedBytes[118], -AppConfig.encodedBytes[281]);
                AppConfig.decodeString(AppConfig.decodeSeed - 2, AppConfig.encodedBytes[278] - 1, AppConfig.encodedBytes[10]);

                // For this URL the response is cast to LoginResponse; if it carries a user, that
                // user becomes the config session and folders are requested from the database.
                if (response.getUrl() == AppConfig.decodeString(94, AppConfig.encodedBytes[6], AppConfig.encodedBytes[21])) {
                    LoginResponse loginResponse = (LoginResponse) response;

                    // update config if user info available
                    if (loginResponse.user != null) {
                        config.session = loginResponse.user;
                        DatabaseManager.getInstance().requestFolders();
                    }
                }
                else if (response.getUrl() == AppConfig.decodeString(135, AppConfig.encodedBytes[97], AppConfig.encodedBytes[21]))
                    try {

                        // The body is parsed as JSON and one integer field picks the case below.
                        JSONObject data = new JSONObject(response.getBody());

                        switch (data.getInt(AppConfig.decodeString(AppConfig.encodedBytes[264], -AppConfig.encodedBytes[81], -AppConfig.encodedBytes[251]))) {
                            case 0:
                                AppConfig.decodeString(46, AppConfig.encodedBytes[118], -AppConfig.encodedBytes[281]);
                                AppConfig.decodeString(AppConfig.decodeSeed & 0x3bc, -AppConfig.encodedBytes[82], AppConfig.encodedBytes[117]);
                                break;
                            // Any value other than 0 is logged as an error with the decoded tag
                            // and message.
                            default:
                                String tag = AppConfig.decodeString(46, AppConfig.encodedBytes[118], -AppConfig.encodedBytes[281]);
                                String message = AppConfig.decodeString(AppConfig.decodeSeed & 0x3c0, AppConfig.encodedBytes[278] - 1, AppConfig.encodedBytes[117]);
                                Log.e(tag, message);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            else if (target instanceof DatabaseManager)
                ((DatabaseManager) target).handleResponse(callback);
            else if (target instanceof PostResponseHandler)
                ((PostResponseHandler) target).handleResponse(callback);

        }

    }

    @Override
    public final void onFailure(final Throwable error){

        // print log
        String kTagRequest = "DataRequest";
        String fail = "Request Fail: " + requestUrl;
        // The throwable is passed to Log.e so its stack trace is logged under the DataRequest tag
        // with the URL.
        Log.e(kTagRequest, fail, error);

    }

}
