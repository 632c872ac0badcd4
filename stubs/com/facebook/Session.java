// Stand-in for the Facebook SDK 3.x sign-in session. No session is open unless a run opens one: the
// sign-in screen that LoginButton asks for (request 0xface) answers with the user in its result's
// extras ("id", "username", "email"). Nothing goes to the network.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {
	/** The request code of the sign-in screen. */
	static final int LOGIN_REQUEST = 0xface;

	private static Session activeSession;

	/** The signed-in user; null while the session is not open. */
	GraphUser user;

	/**
	 * Ignores the context, unlike the SDK, which loads any cached token here.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens the session with the user that the sign-in screen returned; false for other results. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if ((requestCode & 0xffff) != LOGIN_REQUEST) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
			user = new GraphUser(data.getExtras());
		}
		return true;
	}

	public boolean isOpened() {
		return user != null;
	}

	public void closeAndClearTokenInformation() {
		user = null;
	}
}
