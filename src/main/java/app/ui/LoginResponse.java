/*
 * Parses a login reply whose err field is 0 on success. On success, userInfo becomes a Comment
 * user; otherwise errorCode is set and, for codes 1 to 3, a localized errorMessage.
 */
package app.ui;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponse extends ApiResponse {
    public Comment user;
    public int errorCode;
    private String errorMessage;

    @Override
    protected final void parse() {
        try {
            JSONObject jsonObj = new JSONObject(body);
            boolean isSuccess = isSuccess(jsonObj);
            if (isSuccess) {
                JSONObject jsonUser = jsonObj.getJSONObject("userInfo");
                if (jsonUser != null) {
                    // Every user field is optional and falls back to 0 or an empty string.
                    user = new Comment(jsonUser.optInt("uid"),
                            jsonUser.optString("username"),
                            jsonUser.optString("email"),
                            jsonUser.optString("token"),
                            jsonUser.optString("fb_id"),
                            jsonUser.optString("favouriteCities"),
                            jsonUser.optString("favouriteTypes"));
                }
            } else {
                // Codes other than 1, 2 and 3 leave errorMessage null.
                this.errorCode = jsonObj.getInt("err");
                switch (this.errorCode) {
                    case 1:
                        this.errorMessage =
                                MyApplication.getAppContext().getResources().getString(R.string.login_fail_msg);
                        break;
                    case 2:
                        this.errorMessage =
                                MyApplication.getAppContext().getResources().getString(R.string.login_system_err);
                        break;
                    case 3:
                        this.errorMessage =
                                MyApplication.getAppContext().getResources().getString(R.string.login_username_exit);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            // Invalid JSON, a missing err, or a missing userInfo on success all end here with user
            // null, and errorCode stays at 0.
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-numeric err counts as failure.
     */
    private static boolean isSuccess(JSONObject obj) {
        try {
            return obj.getInt("err") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
