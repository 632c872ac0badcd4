// Stand-in for the Facebook SDK 3.x web feed dialog. No network is used: the dialog only shows the
// story it would post, and closing it reports a cancel to its listener.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private OnCompleteListener listener;

	WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		setTitle(params.getString("name"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (listener != null) {
			listener.onComplete(null, new FacebookOperationCanceledException());
			listener = null;
		}
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here, whereas the SDK's builder uses it to authorize the feed
		 * request.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
