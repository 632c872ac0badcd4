// Stand-in for the Facebook SDK 3.x error of a dialog that the user closed.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException() {
	}
}
