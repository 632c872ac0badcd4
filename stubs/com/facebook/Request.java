// Stand-in for the Facebook SDK 3.x graph request: the "me" request answers from the session's user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** The callback runs later on the main thread, with null when the session is not open. */
	public void executeAsync() {
		// Returns nothing, unlike the SDK, which returns the RequestAsyncTask that runs the call.
		final GraphUser user = session == null ? null : session.user;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(user, new Response(user));
			}
		});
	}
}
