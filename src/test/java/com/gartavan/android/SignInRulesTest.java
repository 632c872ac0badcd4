/*
 * Drives MyLoginActivity's login and register forms under Robolectric through the paths that must
 * stop before a session exists: empty or malformed fields, a wrong password, a taken name, no
 * network and a cancelled Facebook sign-in. Each test builds a new activity with open, fills
 * fields with type, clicks with touch and then reads the latest alert dialog or toast. The
 * ServerStandIn from start records what the app sends, so a null last(path) or an empty requests()
 * list shows that nothing was sent. Tests that do reach the server first wait with StandIn.await
 * until the latest dialog is no longer a ProgressDialog, so the answer dialog is read and not the
 * progress dialog.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.gartavan.android.login.MyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppConfig;
import standin.ServerStandIn;

/** The checks and error paths that sign-in rests on. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

	/**
	 * Replaced before every test by start; the tests read the requests it recorded.
	 */
	private ServerStandIn server;
	/**
	 * Set by the most recent open call; type, touch and assertDialog all act on this activity.
	 */
	private Activity activity;

	@Before
	public void start() {
		// Runs before each test body, so the proxy properties are in place before any activity is
		// built.
		server = StandIn.start();
	}

	@Test
	public void loginAsksForAMissingIdThenAMissingPasswordAndSendsNothing() {
		open(false);
		// With both fields empty, the id is checked first, so the dialog asks for the id and not
		// the password.
		touch(R.id.login_loginBtn);
		assertDialog(R.string.login_fail_dialog_title, R.string.login_request_uid);

		// Only the id is filled, so validation now reaches the password check.
		type(R.id.login_userId, "leo");
		touch(R.id.login_loginBtn);
		assertDialog(R.string.login_fail_dialog_title, R.string.login_request_pw);
		// A null last means neither refused click produced a login request.
		assertNull(server.last("/clients/login"));
	}

	@Test
	public void aWrongPasswordGivesTheErrorDialogAndNoSession() throws Exception {
		open(false);
		type(R.id.login_userId, "leo");
		type(R.id.login_password, "wrong-password");
		touch(R.id.login_loginBtn);
		// await returns after thirty seconds even if the condition never holds, and the
		// assertDialog below then fails on the wrong dialog.
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertDialog(R.string.login_fail_dialog_title, R.string.login_fail_msg);
		// A failed login must leave no session in AppConfig.
		assertNull(AppConfig.getInstance().session);
		// The sign-in screen stays open after a failure, unlike a successful login, which finishes
		// it.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineLoginAndRegisterShowTheToastAndSendNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks every network type the ConnectivityManager reports as disconnected, so the app
		// finds no connection on any of them.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		open(false);
		type(R.id.login_userId, "leo");
		type(R.id.login_password, "tram28lisbon");
		touch(R.id.login_loginBtn);
		// The toast is checked right after the click, with no wait, so the network check runs
		// before any request is made.
		assertEquals(activity.getString(R.string.no_interent), ShadowToast.getTextOfLatestToast());

		// Cleared so that the next assertion can only see a toast from the register form.
		ShadowToast.reset();
		// The shadowed network state is still in effect for this second activity.
		open(true);
		type(R.id.register_userId, "ana");
		type(R.id.register_password, "porto-bridges");
		touch(R.id.register_registerBtn);
		assertEquals(activity.getString(R.string.no_interent), ShadowToast.getTextOfLatestToast());
		// A count of zero covers both the login form and the register form.
		assertEquals(0, server.requests().size());
	}

	@Test
	public void registerRejectsSpacesInTheIdAShortPasswordAndABadEmail() {
		open(true);
		// An id containing a space is refused, and the register dialog reuses the login form's id
		// message.
		type(R.id.register_userId, "ana b");
		type(R.id.register_password, "porto-bridges");
		touch(R.id.register_registerBtn);
		assertDialog(R.string.register_fail_dialog_title, R.string.login_request_uid);

		type(R.id.register_userId, "ana");
		// The id is now valid, so this refusal comes from the short password alone.
		type(R.id.register_password, "porto");
		touch(R.id.register_registerBtn);
		assertDialog(R.string.register_fail_dialog_title, R.string.register_pw_length_invalid);

		type(R.id.register_password, "porto-bridges");
		// An empty email passes validation, because aTakenNameGivesItsErrorDialog registers
		// without one and still reaches the server; a malformed email is refused.
		type(R.id.register_email, "ana@");
		touch(R.id.register_registerBtn);
		assertDialog(R.string.register_fail_dialog_title, R.string.register_email_format_invalid);
		// None of the three refusals may reach /clients/register.
		assertNull(server.last("/clients/register"));
	}

	@Test
	public void aTakenNameGivesItsErrorDialog() throws Exception {
		open(true);
		// This is the same id the login tests sign in with, so the server already holds it.
		type(R.id.register_userId, "leo");
		type(R.id.register_password, "porto-bridges");
		touch(R.id.register_registerBtn);
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		// The register form shows login_username_exit for a taken name, and no session is created.
		assertDialog(R.string.register_fail_dialog_title, R.string.login_username_exit);
		assertNull(AppConfig.getInstance().session);
	}

	@Test
	public void aCancelledFacebookSignInOpensNoSessionAndSendsNothing() {
		open(false);
		// Starts the Facebook sign-in for a result; the next line answers that request.
		touch(R.id.login_fbBtn);
		// Feeds RESULT_CANCELED back to the activity through Robolectric, as a user backing out
		// would.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, new Intent());

		// The active Facebook session must stay closed, and neither registerFB nor any other
		// request is sent.
		assertFalse(com.facebook.Session.getActiveSession().isOpened());
		assertEquals(0, server.requests().size());
	}

	/** As the app opens sign-in: MyLoginActivity, on its register form when asked. */
	private Fragment open(boolean register) {
		// setup drives the activity through create, start and resume, so the form fragment is
		// attached before its views are looked up.
		activity = Robolectric.buildActivity(MyLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class).putExtra("isRegister", register)).setup().get();
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void touch(int id) {
		// performClick runs the listener on the test thread, so checks that need no server reply
		// can assert straight afterwards.
		activity.findViewById(id).performClick();
	}

	/**
	 * Reads only the latest AlertDialog, so this fails if the expected dialog was never shown or
	 * if another dialog came after it.
	 */
	private void assertDialog(int title, int message) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Compares with the resolved strings, so the test follows whatever resources the current
		// configuration picks.
		assertEquals(activity.getString(title), dialog.getTitle().toString());
		assertEquals(activity.getString(message), dialog.getMessage().toString());
	}
}
