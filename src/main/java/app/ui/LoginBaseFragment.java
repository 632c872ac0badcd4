/*
 * Shared base for login screens. It owns the progress dialog and the space filter, forwards
 * Facebook results to the SDK session, and turns a LoginResponse into either a finished login or
 * an error dialog. Both password login and the Facebook callback create and show progressDialog
 * before posting, and handleAction dismisses it first, so it relies on that order. On success it
 * updates the session, requests folders, broadcasts "loginSuccess" and finishes the activity with
 * a card-flip animation.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Session;
import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;

/**
 * This class supports Login activity to handle Facebook login.
 */
public abstract class LoginBaseFragment extends BaseFragment {
  /** Log tag */
  protected static String TAG = "LoginBaseFragment";

  /** ProgressDialog to let user know the request is being processed */
  ProgressDialog progressDialog;

  @Override
  public final void handleAction(ApiResponse response) {
    // Both the login and the Facebook register requests use LoginResponse, so this cast matches
    // what those callers send.
    LoginResponse loginResponse = (LoginResponse) response;
    progressDialog.dismiss();
    AlertDialog.Builder builder;
    // errorCode 0 still counts as a failure when user is null, and shows the login-failed dialog.
    if (loginResponse.errorCode == 0) {
      if (loginResponse.user != null) {
        AppConfig.getInstance().updateSession(loginResponse.user);
        DatabaseManager.getInstance().requestFolders();
        // The broadcast goes out before finish, so receivers listening for "loginSuccess" hear of
        // the new session.
        Intent intent = new Intent("loginSuccess");
        activity.sendBroadcast(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.card_flip_left_in, R.anim.card_flip_left_out);
        return;
      } else { // login failed
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.login_fail_dialog_title).setMessage(R.string.login_fail_msg)
            .setNegativeButton(R.string.confirm, null);
      }
    } else { // login failed for some reason
      builder = new AlertDialog.Builder(activity);
      // Codes 1, 2 and 3 pick the title and message. Any other nonzero code still creates and
      // shows a dialog, with no title, message or button set.
      if (loginResponse.errorCode == 1) {
        builder.setTitle(R.string.login_fail_dialog_title).setMessage(R.string.login_fail_msg)
            .setNegativeButton(R.string.confirm, null);
      } else if (loginResponse.errorCode == 2) {
        builder.setTitle(R.string.register_fail_dialog_title).setMessage(R.string.login_system_err)
            .setNegativeButton(R.string.confirm, null);
      } else if (loginResponse.errorCode == 3) {
        builder.setTitle(R.string.register_fail_dialog_title)
            .setMessage(R.string.login_username_exit).setNegativeButton(R.string.confirm, null);
      }
    }
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /** Filter that rejects spaces in edittext input */
  protected SpaceRejectFilter spaceFilter = new SpaceRejectFilter(this);


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the low 16 bits of requestCode are compared, so higher bits do not affect the match,
    // and only a matching result goes to the active Facebook session.
    if ((0xffff & requestCode) == 0xface) {
      Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
      // The /me request runs only on RESULT_OK with an opened session; its callback then registers
      // the user.
      if (resultCode == Activity.RESULT_OK && Session.getActiveSession().isOpened()) {
        // make request to the /me API and handle response via callback
        Request.newMeRequest(Session.getActiveSession(), new FacebookUserCallback(this)).executeAsync();
      }
    }
  }

  /**
   * Create customized progressDialog.
   * 
   * @return the ProgressDialog
   */
  final ProgressDialog createProgressDialog() {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(activity.getString(R.string.loading));
    // Touches outside do not dismiss it, so it normally stays until handleAction dismisses it.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim));
    return dialog;
  }

}
