/*
 * Receives the Facebook /me result after login and registers that user with the server. When a
 * user is present, it builds JSON from the Facebook id, the email, a timestamp and a hash of those
 * three. It passes the JSON through AppConfig.hashPayload and posts it as registerInfo while the
 * network is up. It first shows the fragment's progress dialog, which
 * LoginBaseFragment.handleAction dismisses. A null user does nothing.
 */
package app.ui;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookUserCallback implements Request.GraphUserCallback {
  private LoginBaseFragment loginFragment;

  FacebookUserCallback(LoginBaseFragment fragment) {
    loginFragment = fragment;
  }

  @Override
  public final void onCompleted(GraphUser user, Response response) {
    if (user != null) {
      new StringBuilder("response:").append(response);
      user.getUsername();
      user.getId();
      user.getProperty("email");
      // register on the server
      LoginBaseFragment fragment = loginFragment;
      String fbId = user.getId();
      // The email property is required here; toString is called on it directly.
      String email = user.getProperty("email").toString();
      String timestamp =
          FormatUtils.currentTimestamp();
      String sessionHash =
          AppConfig.hashCredentialsAlt(fbId, email, timestamp);
      JSONObject json = new JSONObject();
      try {
        json.put("fb_id", fbId);
        json.put("email", email);
        json.put("ts", timestamp);
        json.put("SHA", sessionHash);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (AppHelper.isNetworkConnected()) {
        // The dialog is stored on the fragment before posting because handleAction dismisses it
        // from there.
        fragment.progressDialog = fragment.createProgressDialog();
        fragment.progressDialog.show();
        String registerInfo = AppConfig.hashPayload(json.toString());
        RequestParams params = new RequestParams("registerInfo", registerInfo);
        HttpPoster.post(params, new LoginResponse(),
            "https://prod.service.example/clients/registerFB", fragment);
      } else {
        // Offline, only a toast appears: no request and no progress dialog.
        Toast.makeText(fragment.activity, R.string.no_interent,
            Toast.LENGTH_LONG).show();
      }

    }
  }
}
