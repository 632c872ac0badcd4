/*
 * Debounced send action for a review's comment box. A logged-in user with non-blank input gets the
 * keyboard hidden and the comment posted with the review id and user id, and the response goes to
 * the review fragment. Blank input shows an error dialog, and with no session the login activity
 * opens instead.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.gartavan.android.R;
import com.gartavan.android.login.MyLoginActivity;
import com.loopj.android.http.RequestParams;

final class CommentSendListener extends DebouncedClickListener {
  private ReviewFragment fragment;

  CommentSendListener(ReviewFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onDebouncedClick() {
    boolean isLoggedIn = AppConfig.getInstance().session == null ? false : true;
    if (isLoggedIn) {
      // get comment from input then validate
      String input = fragment.commentInput.getText().toString().trim();
      if (input.isEmpty()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.alert_comment_empty);
        builder.setPositiveButton(R.string.confirm, new DismissDialogListener2(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return;
      }
      // The keyboard is hidden only after validation passes, so on an error the user can keep
      // typing.
      fragment.hideKeyboard();
      // post a comment to server
      RequestParams params = new RequestParams("rid", fragment.review.id);
      AppConfig config = AppConfig.getInstance();
      params.put("uid", config.session == null ? "-1" : String.valueOf(config.session.id));
      params.put("comment", input);
      // The fragment's handleAction receives this response, clears the input when the URL matches
      // this one, and redraws the comment list.
      HttpPoster.post(params, new CommentListResponse(), "http://prod.service.example/clients/addComment", fragment);
    } else { // user not logged in, goto login
      Intent intent = new Intent(fragment.activity, MyLoginActivity.class);
      fragment.startActivity(intent);
    }
  }

}
