/*
 * Reports the outcome of the Facebook web feed dialog with a toast saying the post was shared,
 * cancelled or failed.
 */
package app.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class WebShareCompleteListener implements WebDialog.OnCompleteListener {
	@Override
	public final void onComplete(Bundle values,
			FacebookException error) {
		// Only a null error counts as a finished dialog. A non-null error is either a cancel
		// exception or is reported as a failure.
		if (error == null) {
			final String postId = values.getString("post_id");
			// A missing post_id with no error means the dialog closed without publishing, so it is
			// reported as a cancel.
			if (postId != null) {
				Toast.makeText(f.activity,
						"The post have been shared on your Facbook.",
						Toast.LENGTH_SHORT).show();
			} else {
				// User clicked the Cancel button
				Toast.makeText(f.activity.getApplicationContext(),
						"Publish cancelled", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			// User clicked the "x" button
			Toast.makeText(f.activity.getApplicationContext(),
					"Publish cancelled", Toast.LENGTH_SHORT).show();
		} else {
			// Generic, ex: network error
			Toast.makeText(f.activity.getApplicationContext(),
					"Error posting story",
					Toast.LENGTH_SHORT).show();
		}
	}
	WebShareCompleteListener(PostContentFragment f) {
		this.f = f;
	}
	private PostContentFragment f;
}
