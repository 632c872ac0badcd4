/*
 * Validates the profile edit form when its confirm button is tapped. It then either posts the
 * changes to the edit-account endpoint or shows the first validation error in a dialog. The
 * server's answer comes back through ProfileEditFragment.handleAction.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

final class ProfileEditClickListener implements
        View.OnClickListener {
    private ProfileEditFragment profileFragment;

    ProfileEditClickListener(ProfileEditFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        profileFragment.hideKeyboard();
        RequestParams params = new RequestParams();
        AppConfig config = AppConfig.getInstance();
        String uid = (config.session == null)?"-1":String.valueOf(config.session.id);
        String username = this.profileFragment.loginNameField.getText().toString();
        String email = this.profileFragment.emailField.getText().toString();
        String existPw = this.profileFragment.
                currentPasswordField.getText().toString();
        String newPw = this.profileFragment.
                newPassword1Field.getText().toString();
        String confirmPw = this.profileFragment.
                newPassword2Field.getText().toString();
        // -1 means no error was found. Android resource ids are never -1, so any other value names
        // the message to show.
        int msgId = -1;

        // Checks run in this order and stop at the first failure: a blank username, then a badly
        // formed non-empty email, then the password rules. An empty email is accepted and sent as
        // is. The username is trimmed only for this check, not when sent.
        if (username.trim().isEmpty())
            msgId = R.string.login_request_uid;
        else if (!email.isEmpty() && !ProfileEditFragment.isValidEmail(email)) {
            msgId = R.string.register_email_format_invalid;
        } else {
            // With all three password fields empty, only username, email and uid are sent and no
            // password keys. Filling in some but not all of them, for example only the new
            // password, gives login_request_pw.
            if (existPw.isEmpty() && newPw.isEmpty() && confirmPw.isEmpty()) {
                params.put("username", username);
                params.put("email", email);
                params.put("uid", uid);
            } else {
                if (existPw.isEmpty() || newPw.isEmpty() || confirmPw.isEmpty()) {
                    msgId = R.string.login_request_pw;
                } else {
                    // The new password must match its confirmation before its length is checked.
                    // For example, "abcdefgh" typed twice passes, while "abc" typed twice fails on
                    // length.
                    if (newPw.equals(confirmPw)) {
                        if (ProfileEditFragment.isValidPassword(newPw)) {
                            params.put("username", username);
                            params.put("email", email);
                            params.put("existPw", existPw);
                            params.put("pw", newPw);
                            params.put("uid", uid);
                        } else {
                            msgId = R.string.register_pw_length_invalid;
                        }
                    } else
                        msgId = R.string.setting_profile_edit_password_mismatch;
                }
            }
        }

        if( msgId == -1) {
            ApiResponse response = new ApiResponse();
            HttpPoster.post(params, response, "https://prod.service.example/clients/editAccount", this.profileFragment);
        }
        else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.profileFragment.activity);
            dialogBuilder.setTitle(R.string.error).setMessage(msgId).setPositiveButton(R.string.confirm, null);
            dialogBuilder.create().show();
        }
    }
}
