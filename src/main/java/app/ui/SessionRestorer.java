package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartavan.android.application.MyApplication;

public final class SessionRestorer implements Runnable {
    private AppConfig callback;

    public SessionRestorer(AppConfig callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        String id = AppConfig.getStoredUserId();
        if (id != null && id.length() > 0) {
            if (AppHelper.isNetworkConnected()) {
                String url = "http://api.example/clients/checkValidToken";
                HttpPoster.post(new RequestParams("token", id), new LoginResponse(), url, callback);
            }
            else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
                Comment user = new Comment(prefs.getInt("__gartavanUserId__", -1),
                        prefs.getString("__gartavanName__", ""),
                        prefs.getString("__gartavanEmail__", ""),
                        id,
                        prefs.getString("__gartavanFbId__", ""),
                        prefs.getString("__gartavanFavCities__", ""),
                        prefs.getString("__gartavanFavTypes__", ""));
                callback.updateSession(user);
            }
        }
    }
}
