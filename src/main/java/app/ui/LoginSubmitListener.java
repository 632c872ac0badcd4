/*
 * Submit handler for password login. It requires a non-empty id and password and shows a dialog
 * naming whichever is missing. Otherwise it builds JSON with the password, a timestamp, a hash and
 * the id, transforms it with AppConfig.hashPayload and posts it as loginInfo. The response is
 * handled by LoginBaseFragment.handleAction.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSubmitListener implements View.OnClickListener {
  private LoginFragment fragment;

  LoginSubmitListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * To validate user input, hash the input and talk to the server.
   */
  @Override
  public final void onClick(View v) {
    String userId = fragment.userIdInput.getText().toString();
    String password = fragment.passwordInput.getText().toString();
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
    // Only an exactly empty string is rejected. The id cannot hold spaces because of the filter,
    // but a password made only of spaces passes.
    if (userId.equals("")) { // user id should be provided
      builder.setTitle(R.string.login_fail_dialog_title).setMessage(R.string.login_request_uid)
          .setNegativeButton(R.string.confirm, null);
      AlertDialog dialog = builder.create();
      dialog.show();
      return;
    } else if (password.equals("")) { // password should be provided
      builder.setTitle(R.string.login_fail_dialog_title).setMessage(R.string.login_request_pw)
          .setNegativeButton(R.string.confirm, null);
      AlertDialog dialog = builder.create();
      dialog.show();
      return;
    } else {
      // hash input
      LoginBaseFragment base = fragment;
      String timestamp = FormatUtils.currentTimestamp();
      // The same timestamp value goes into both the hash and the ts field.
      String sessionHash = AppConfig.hashCredentials(userId, password, timestamp);
      JSONObject json = new JSONObject();
      try {
        json.put("pw", password);
        json.put("ts", timestamp);
        json.put("SHA", sessionHash);
        json.put("id", userId);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (AppHelper.isNetworkConnected()) {
        // The dialog is stored on the base fragment before posting because handleAction dismisses
        // it from there; offline, only a toast appears.
        base.progressDialog = base.createProgressDialog();
        base.progressDialog.show();
        // make the request through our server
        String loginInfo = AppConfig.hashPayload(json.toString());
        RequestParams params = new RequestParams("loginInfo", loginInfo);
        HttpPoster.post(params, new LoginResponse(),
            "https://prod.service.example/clients/login", base);
      } else {
        Toast.makeText(base.activity, R.string.no_interent, Toast.LENGTH_LONG).show();
      }
    }

  }

}
