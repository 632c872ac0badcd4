/*
 * Submits a review for the current post as a request carrying the snapshot file and optional text.
 * It first checks that the user is signed in, that a snapshot exists and that the network is up. A
 * failed check stops the submission with a login screen, an alert or a toast. The server's reply
 * is handled by ReplyListResponse.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.gartavan.android.R;
import com.gartavan.android.login.MyLoginActivity;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

final class ReviewSubmitAction extends DebouncedClickListener {
	@Override
	public final void onDebouncedClick() {
		// make sure user is logged in
		boolean isLoggedIn = false;
		AppConfig config = AppConfig.getInstance();
		if (config.session != null) {
			isLoggedIn = true;
		}
		if (!isLoggedIn) {
			// ask the user to sign in first
			Intent intent = new Intent(f.activity, MyLoginActivity.class);
			f.startActivity(intent);
			return;
		}

		// make sure the user have taken a snapshot
		if (f.imageUri == null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(f.activity);
			dialog.setMessage(R.string.alert_snapshot_error);
			dialog.setPositiveButton(R.string.confirm,
					new ReviewDialogListener(this));
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
			return;
		}

		if (AppHelper.isNetworkConnected()) {
			// Hides the keyboard before sending, so the reply input no longer covers the screen
			// while the request is pending.
			f.hideKeyboard();
		} else {
			Toast.makeText(f.activity, R.string.no_interent, Toast.LENGTH_LONG)
					.show();
			return;
		}

		String reply = f.commentInput.getText().toString().trim();
		RequestParams params = new RequestParams("pid", String.valueOf(
				PostContentFragment.getPost(f).getId()));
		AppConfig appConfig = AppConfig.getInstance();
		params.put("uid", appConfig.session == null ? "-1"
				: String.valueOf(appConfig.session.id));
		File myFile = new File(f.imageUri.getPath());
		// If the file is missing, the error is only printed and the request is still sent, without
		// a reviewImage value.
		try {
			params.put("reviewImage", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The text is trimmed first, so "  hi " is sent as message "hi" and whitespace-only input
		// adds no message value.
		if (reply.length() > 0) {
			params.put("message", reply);
		}
		HttpPoster.post(params, new ReplyListResponse(),
				"http://prod.service.example/clients/addReview", f);
	}
	ReviewSubmitAction (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
