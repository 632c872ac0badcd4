/*
 * Lets a logged-in user change username, email and password. onCreateView and onResume fill the
 * fields from the session, and ProfileEditClickListener reads the package-private fields to
 * validate and post them. handleAction turns the server's error code into a dialog; on success it
 * writes the new values back to the session and broadcasts profileUpdate. The session must be set
 * before the view is created, since its fields are read without a null check.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.gartavan.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileEditFragment extends BaseFragment implements Resettable {
    /**
     * The five fields are package-private so ProfileEditClickListener can read them; they are
     * assigned in onCreateView.
     */
    EditText newPassword2Field;
    EditText loginNameField;
    EditText emailField;
    EditText currentPasswordField;
    EditText newPassword1Field;
    /**
     * Created together with the fragment, so the same listener instance is reattached whenever the
     * view is recreated.
     */
    private ProfileEditClickListener confirmClickListener = new ProfileEditClickListener(ProfileEditFragment.this);

    static boolean isValidEmail(String email) {
        // Matches the platform's email pattern against the whole string; the caller skips this
        // check for an empty email.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // passwords need at least 8 characters
    static boolean isValidPassword(String password) {
        // The isEmpty test is implied by the length test, so only the length decides: "1234567" is
        // rejected and "12345678" is accepted.
        return !password.isEmpty() && password.length() >= 8;
    }

    @Override
    public final void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        // Only the first of the ten navigation bar buttons is shown.
        NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        loginNameField = ((EditText) view.findViewById(R.id.setting_loginName));
        emailField = ((EditText) view.findViewById(R.id.setting_email));
        // The email is prefilled from session.author here, while the username is filled in
        // onResume.
        emailField.setText(AppConfig.getInstance().session.author);
        this.currentPasswordField = ((EditText) view.findViewById(R.id.setting_currentPassword));
        this.newPassword1Field = ((EditText) view.findViewById(R.id.setting_newPassword1));
        this.newPassword2Field = ((EditText) view.findViewById(R.id.setting_newPassword2));
        ((Button) view.findViewById(R.id.editProfile_confirmBtn)).setOnClickListener(this.confirmClickListener);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The literal string "null" in session.body or session.avatar is treated as no value;
        // these are string comparisons, not null checks.
        if (!AppConfig.getInstance().session.body.equals("null"))
            this.loginNameField.setText(AppConfig.getInstance().session.body);
        if (AppConfig.getInstance().session.avatar.equals("null")) {
            getView().findViewById(R.id.editProfile_LL1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.editProfile_LL2).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.editProfile_LL3).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.editProfile_LL1).setVisibility(View.GONE);
            getView().findViewById(R.id.editProfile_LL2).setVisibility(View.GONE);
            getView().findViewById(R.id.editProfile_LL3).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the form fields.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public final void handleAction(ApiResponse response) {
        try {
            JSONObject json = new JSONObject(response.getBody());
            // response: {"err": code}
            // 0: ok
            // 1: existing password invalid
            // 2: username exists
            // 3: email exists
            int errorCode = json.getInt("err");
            // -1 means no error message. Any code other than 1, 2 or 3 leaves it at -1 and shows
            // the success dialog, though only code 0 updates the session.
            int resId = -1;

            switch (errorCode) {
                case 1:
                    resId = R.string.setting_profile_existing_pw_invalid;
                    break;
                case 2:
                    resId = R.string.setting_profile_username_exit;
                    break;
                case 3:
                    resId = R.string.setting_profile_email_exit;
                    break;
                case 0:
                    // The session is updated from the form, not from the server reply. The
                    // profileUpdate broadcast lets SettingsFragment refresh its name and email
                    // labels.
                    AppConfig.getInstance().session.body = loginNameField.getText().toString();
                    AppConfig.getInstance().session.author = emailField.getText().toString();

                    // send profileUpdate broadcast:
                    Intent intent = new Intent("profileUpdate");
                    activity.sendBroadcast(intent);
                    break;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            if (resId == -1) {
                dialogBuilder.setTitle(R.string.success).setMessage(R.string.setting_profile_updated).setPositiveButton(R.string.confirm, null);
            } else
                dialogBuilder.setTitle(R.string.error).setMessage(resId).setPositiveButton(R.string.confirm, null);
            dialogBuilder.create().show();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
