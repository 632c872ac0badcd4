/*
 * Handles the result of the Facebook share dialog. Errors are logged under the ContentFragment
 * tag, and successful completion is ignored.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

final class ShareDialogCallback implements FacebookDialog.Callback {
	@Override
	public final void onError (FacebookDialog.PendingCall call, Exception error, Bundle data) {
		Log.e("ContentFragment", String.format("FB Sharing Error: %s", error.toString()));
	}
	@Override
	public final void onComplete(FacebookDialog.PendingCall call, Bundle data) {}
	ShareDialogCallback (PostContentFragment fragment) {
		f = fragment;
	}
	private PostContentFragment f;
}
