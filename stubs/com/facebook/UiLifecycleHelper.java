// Stand-in for the Facebook SDK 3.x lifecycle helper of the share dialogs. Without the Facebook
// app no native dialog is ever pending, so the lifecycle calls have nothing to keep.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private FacebookDialog.PendingCall pendingCall;

	/** The callback is the session's status callback; nothing here reports session changes. */
	public UiLifecycleHelper(Activity activity, Object callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Unlike the SDK, which saves the pending dialog call here for onCreate to restore, a tracked
	 * call is lost when the activity is recreated.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}

	/** Hands the result of a pending share dialog to the callback; other results are ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
		if (pendingCall == null || pendingCall.requestCode != requestCode || callback == null) {
			return;
		}
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		if (resultCode == Activity.RESULT_OK) {
			callback.onComplete(call, data == null ? new Bundle() : data.getExtras());
		} else {
			callback.onError(call, new FacebookOperationCanceledException(), null);
		}
	}
}
