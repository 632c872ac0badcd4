// Stand-in for the Facebook SDK 3.x login button: a touch makes a new active session and asks the
// activity for the sign-in screen (request 0xface), whose result opens the session.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button implements View.OnClickListener {
	private List<String> readPermissions = new ArrayList<String>();

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}

	@Override
	public void onClick(View v) {
		// Every touch starts a new sign-in, even when already signed in, where the SDK's button
		// offers to log out instead.
		Session.setActiveSession(new Session(getContext()));
		Intent intent = new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<String>(readPermissions));
		((Activity) getContext()).startActivityForResult(intent, 0xface);
	}
}
