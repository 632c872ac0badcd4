// Stand-in for the Facebook SDK 3.x graph user: the properties the sign-in screen returned.
package com.facebook.model;

import android.os.Bundle;

public class GraphUser {
	private final Bundle properties;

	public GraphUser(Bundle properties) {
		this.properties = properties;
	}

	public String getId() {
		return properties.getString("id");
	}

	public String getUsername() {
		return properties.getString("username");
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
