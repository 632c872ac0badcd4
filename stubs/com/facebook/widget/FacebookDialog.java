// Stand-in for the Facebook SDK 3.x native share dialog. It needs the Facebook app, which this
// device never has, so canPresentShareDialog answers false and nothing is sent anywhere.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A dialog shown and waiting for its result under requestCode. */
	public static class PendingCall {
		public final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	/** Without the Facebook app nothing is shown; the call is returned for the helper to track. */
	public PendingCall present() {
		return new PendingCall(0xface + 1);
	}

	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		/**
		 * The link is ignored, unlike the SDK's builder, which adds it to the content that is
		 * shared.
		 */
		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
