// Stand-in for the Facebook SDK 3.x graph response: what a request answered.
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
	private final GraphUser user;

	Response(GraphUser user) {
		this.user = user;
	}

	@Override
	public String toString() {
		return "{Response: user " + (user == null ? null : user.getId()) + "}";
	}
}
