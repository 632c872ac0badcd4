/*
 * Restores the signed-in user when a stored token exists. Online, it posts the token with a
 * LoginResponse to the URL from AppConfig.decodeString and leaves the reply to callback; offline,
 * it rebuilds the user from saved preferences and hands it to callback.updateSession. With no
 * stored token it does nothing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

public final class SessionRestorer implements Runnable {
    private AppConfig callback;

    public SessionRestorer(AppConfig callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        String id = AppConfig.getStoredCreatedAt();
        if (id != null && id.length() > 0) {
            if (AppHelper.isNetworkConnected()) {
                String url = AppConfig.decodeString(94, AppConfig.encodedBytes[6], AppConfig.encodedBytes[21]);
                HttpPoster.post(new RequestParams("token", id), new LoginResponse(), url, callback);
            }
            else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
                // Preference key names come from callback; the stored token takes the fourth
                // argument, where LoginResponse places token, and missing values become -1 or an
                // empty string.
                Comment user = new Comment(prefs.getInt(callback.idKey, -1),
                        prefs.getString(callback.bodyKey, ""),
                        prefs.getString(callback.authorKey, ""),
                        id,
                        prefs.getString(callback.avatarKey, ""),
                        prefs.getString(callback.statusKey, ""),
                        prefs.getString(callback.replyKey, ""));
                callback.updateSession(user);
            }
        }
    }
}
