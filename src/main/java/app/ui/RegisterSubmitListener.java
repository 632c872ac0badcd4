/*
 * Handles the register button: it checks the three form fields and shows a dialog for the first
 * failed rule. If all pass, it builds a JSON body with a timestamp and a hash from
 * AppConfig.hashRegistration, and, when the network is up, posts AppConfig.hashPayload of that
 * JSON to the register endpoint with a LoginResponse while a progress dialog is shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterSubmitListener implements View.OnClickListener {

    private RegisterFragment fragment;

    RegisterSubmitListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        LoginBaseFragment base = this.fragment;

        String userId = fragment.userIdInput.getText().toString();
        String password = fragment.passwordInput.getText().toString();
        String email = fragment.emailInput.getText().toString();

        // Validate the entered fields
        boolean allValid = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(base.activity);
        // Rules are checked in this order and only the first failure gets a dialog, so an empty id
        // hides any password or email problem.
        if (userId.isEmpty()) {
            builder.setTitle(R.string.register_fail_dialog_title)
                    .setMessage(R.string.login_request_uid)
                    .setNegativeButton(R.string.confirm, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            allValid = false;
        } else if (password.isEmpty() || password.length() < 8) {
            builder.setTitle(R.string.register_fail_dialog_title)
                    .setMessage(R.string.register_pw_length_invalid)
                    .setNegativeButton(R.string.confirm, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            allValid = false;
        } else if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            builder.setTitle(R.string.register_fail_dialog_title)
                    .setMessage(R.string.register_email_format_invalid)
                    .setNegativeButton(R.string.confirm, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            allValid = false;
        }

        if (allValid) {

            // The same ts value goes into both the hash input and the JSON, so the two stay
            // consistent.
            String ts = FormatUtils.currentTimestamp();
            AppConfig.getInstance();
            String creds = AppConfig.hashRegistration(userId, password, email, ts);
            JSONObject json = new JSONObject();
            try {
                json.put("id", userId);		/* username */
                json.put("pw", password);	/* password */
                // An empty email is left out of the JSON, yet it still enters the hash input as an
                // empty string.
                if (!email.isEmpty()) {
                    json.put("email", email);
                }
                json.put("ts", ts);			/* timestamp */
                json.put("SHA", creds);		/* hash check */
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (AppHelper.isNetworkConnected()) {
                // The dialog is stored on the fragment, so the response handler given base can
                // reach it.
                base.progressDialog = base.createProgressDialog();
                base.progressDialog.show();
                AppConfig.getInstance();
                String signature = AppConfig.hashPayload(json.toString());
                // Only the hashPayload result of the JSON text is sent, under the single parameter
                // registerInfo.
                RequestParams params = new RequestParams("registerInfo", signature);
                HttpPoster.post(params, new LoginResponse(), "https://prod.service.example/clients/register", base);
            } else {
                // Without a network, nothing is posted and only a long toast is shown.
                Toast.makeText(base.activity, R.string.no_interent, Toast.LENGTH_LONG).show();
            }
        }
    }
}
