/*
 * Runs the successful sign-in paths end to end: password login, registration, Facebook sign-in,
 * session restore on a new application start, and the card-flip swap between the two forms. start
 * resets the UI language preference and starts the ServerStandIn. Each test then builds the
 * activity with open, types into the form and clicks. It waits with StandIn.await until the
 * activity finishes or a session appears, and then checks AppConfig's session, what the server
 * recorded and the local database. The session fields are checked by what they hold here: id is
 * the user's id, body the user name, author the email, avatar the Facebook id and createdAt the
 * token.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ui.AppConfig;
import app.ui.LoginFragment;
import app.ui.RegisterFragment;
import standin.ServerStandIn;

/**
 * Sign-in as a user meets it in MyLoginActivity: typing into the forms, touching their buttons,
 * against the server stand-in (login and register over https).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private ServerStandIn server;
	private MyApplication app;
	private Activity activity;

	@Before
	public void start() {
		// The Robolectric application is the app's MyApplication, which lets
		// aNewStartRestoresTheSessionOfTheLastLogin call its onCreate again.
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// as the first run leaves it
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ui_language", 0).commit();
		server = StandIn.start();
	}

	@Test
	public void loginWithTheRightPasswordMakesAndSavesTheSessionAndCloses() throws Exception {
		open(false);
		type(R.id.login_userId, "leo");
		type(R.id.login_password, "tram28lisbon");
		activity.findViewById(R.id.login_loginBtn).performClick();
		// A successful login finishes the activity, so finishing marks the point where the server
		// reply has been handled.
		StandIn.await(activity::isFinishing);

		// The loginInfo parameter that was sent must not contain the typed password as plain text.
		assertFalse(server.last("/clients/login").params.get("loginInfo").contains("tram28lisbon"));
		// The session id comes from the server's reply; this user has id 8 there.
		assertEquals(Integer.valueOf(8), AppConfig.getInstance().session.id);
		assertEquals("leo", AppConfig.getInstance().session.body);
		// The session's createdAt is also stored, and getStoredCreatedAt reads it back;
		// aNewStartRestoresTheSessionOfTheLastLogin relies on this.
		assertEquals(AppConfig.getInstance().session.createdAt, AppConfig.getStoredCreatedAt());
		// Passes if any broadcast that the application saw carries the loginSuccess action.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "loginSuccess".equals(i.getAction())));
		// The folders are still arriving when the activity finishes, so the database gets a wait
		// of its own.
		StandIn.await(() -> !DatabaseManager.getInstance().getFolders().isEmpty());
		assertEquals("Porto weekend", DatabaseManager.getInstance().getFolders().get(0).title);
		// The activity closes with card_flip_left_in as its pending enter animation.
		assertEquals(R.anim.card_flip_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void registeringANewNameCreatesTheUserAndSignsIn() throws Exception {
		open(true);
		type(R.id.register_userId, "ana");
		type(R.id.register_password, "porto-bridges");
		type(R.id.register_email, "ana@example.com");
		activity.findViewById(R.id.register_registerBtn).performClick();
		StandIn.await(activity::isFinishing);

		assertEquals("ana", AppConfig.getInstance().session.body);
		assertEquals("ana@example.com", AppConfig.getInstance().session.author);
		// Finds the record the server created for the new name, so the session id can be matched
		// against the uid the server assigned.
		JSONObject ana = server.store().users.stream().filter(u -> "ana".equals(u.optString("username"))).findFirst().get();
		assertEquals(ana.getInt("uid"), AppConfig.getInstance().session.id.intValue());
	}

	@Test
	public void facebookSignInRegistersTheGraphUserAndSignsIn() throws Exception {
		open(false);
		// The intent is kept both to answer the sign-in and to read the permissions it asked for.
		activity.findViewById(R.id.login_fbBtn).performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// the sign-in screen answers with the user; MyLoginActivity hands its result to the form
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
				new Intent().putExtra("id", "fb-4242").putExtra("email", "kai@example.com"));
		StandIn.await(activity::isFinishing);

		// The request must include the email permission, because the email becomes the session's
		// author.
		assertTrue(signIn.intent.getStringArrayListExtra("permissions").contains("email"));
		assertEquals("fb-4242", AppConfig.getInstance().session.avatar);
		assertEquals("kai@example.com", AppConfig.getInstance().session.author);
		// The Facebook user is registered through /clients/registerFB before the session is set.
		assertNotNull(server.last("/clients/registerFB"));
	}

	@Test
	public void aNewStartRestoresTheSessionOfTheLastLogin() throws Exception {
		// Runs the whole login first, which leaves a stored token and an open session.
		loginWithTheRightPasswordMakesAndSavesTheSessionAndCloses();
		String token = AppConfig.getInstance().session.createdAt;

		// Calls onCreate again on the same application, as a new start would, so the stored token
		// is sent for checking.
		app.onCreate();
		StandIn.await(() -> AppConfig.getInstance().session != null);

		// The token sent to /clients/checkValidToken is the createdAt saved by the login.
		assertEquals(token, server.last("/clients/checkValidToken").params.get("token"));
		assertEquals(Integer.valueOf(8), AppConfig.getInstance().session.id);
	}

	@Test
	public void theFormsSwapAndCloseWithTheCardFlip() {
		open(false);
		// Fragment transactions commit only when the main looper runs, so the looper is idled
		// before the form is checked.
		activity.findViewById(R.id.login_registerBtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);

		activity.findViewById(R.id.register_loginBtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

		// Closing finishes the activity at once, with card_flip_left_out as its exit animation.
		activity.findViewById(R.id.login_closeBtn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.card_flip_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	/** As the app opens sign-in: MyLoginActivity, on its register form when asked. */
	private Fragment open(boolean register) {
		// setup brings the activity to resumed, so the form's views exist when type looks them up.
		activity = Robolectric.buildActivity(MyLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class).putExtra("isRegister", register)).setup().get();
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
