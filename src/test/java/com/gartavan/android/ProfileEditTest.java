/*
 * Exercises a signed-in user's edit-profile form under Robolectric against the StandIn server.
 * Setup signs in user 8 with UI language 0 and starts MainActivity on tab index 4. It takes the
 * Settings activity that the tab host started, clicks edit account and idles the main looper, so
 * the form is showing before any test runs. Tests fill the form with type(). They use confirm()
 * when the app rejects the input without sending a request, and send() when a server reply must be
 * awaited. assertDialog then checks the latest alert's title and message.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.gartavan.android.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.AppConfig;
import app.ui.Comment;
import app.ui.ProfileEditFragment;
import standin.Request;
import standin.ServerStandIn;

/**
 * Profile edit as a signed-in user opens it: the Settings tab's edit-account button, the form's
 * checks, the editAccount request to the server stand-in and its replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class ProfileEditTest {

	private ServerStandIn server;
	private Activity settings;

	@Before
	public void openTheForm() {
		server = StandIn.start();
		HotTab.setOnline(true);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ui_language", 0).commit();
		// Cleared so that the lookup by tab tag below finds the activity this launch started, not
		// one left by an earlier test.
		HotTab.ActivityManagerShadow.started.clear();
		// The Comment carries the user: body is the name, author the email and createdAt the
		// token, as the tests below read them back.
		AppConfig.getInstance().session = new Comment(8, "leo", "leo@example.com", "token-leo-8", "null", "12", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selectedTabIdx", 4)).setup().get();
		settings = HotTab.ActivityManagerShadow.started.get(main.getTabHost().getCurrentTabTag());
		settings.findViewById(R.id.setting_editAccountBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewNameIsSentAndUpdatesTheSessionAndTellsTheApp() throws Exception {
		assertTrue(settings.getFragmentManager().findFragmentById(R.id.container) instanceof ProfileEditFragment);
		assertEquals("leo", text(R.id.setting_loginName));
		assertEquals("leo@example.com", text(R.id.setting_email));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.editProfile_LL1).getVisibility());

		type(R.id.setting_loginName, "Leo Lisbon");
		settings.findViewById(R.id.editProfile_confirmBtn).performClick();
		// The session's body changes only once the server has accepted the new name, so this waits
		// for the reply.
		StandIn.await(() -> "Leo Lisbon".equals(AppConfig.getInstance().session.body));

		Request request = server.last("/clients/editAccount");
		assertEquals("Leo Lisbon", request.params.get("username"));
		assertEquals("leo@example.com", request.params.get("email"));
		assertEquals("8", request.params.get("uid"));
		assertDialog(R.string.success, R.string.setting_profile_updated);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "profileUpdate".equals(i.getAction())));
	}

	@Test
	public void theFormRefusesABlankNameABadEmailAndIncompleteWrongOrShortPasswords() {
		// Each step fixes the previous fault so that the next check is reached. The faults are a
		// blank name (spaces count as blank), a malformed email, a current password with no new
		// one, two new passwords that differ, and matching ones that are too short.
		type(R.id.setting_loginName, "  ");
		confirm(R.string.login_request_uid);

		type(R.id.setting_loginName, "leo");
		type(R.id.setting_email, "leo-at-example");
		confirm(R.string.register_email_format_invalid);

		type(R.id.setting_email, "leo@example.com");
		type(R.id.setting_currentPassword, "tram28lisbon");
		confirm(R.string.login_request_pw);

		type(R.id.setting_newPassword1, "harbour2026");
		type(R.id.setting_newPassword2, "harbour2027");
		confirm(R.string.setting_profile_edit_password_mismatch);

		type(R.id.setting_newPassword1, "short");
		type(R.id.setting_newPassword2, "short");
		confirm(R.string.register_pw_length_invalid);

		// None of the rejected forms reached the server.
		assertNull(server.last("/clients/editAccount"));
	}

	@Test
	public void theServersRefusalsShowTheirErrorsAndLeaveTheSession() throws Exception {
		type(R.id.setting_currentPassword, "wrong-password");
		type(R.id.setting_newPassword1, "harbour2026");
		type(R.id.setting_newPassword2, "harbour2026");
		send();
		assertDialog(R.string.error, R.string.setting_profile_existing_pw_invalid);
		// The refused request still carried the new password as pw.
		assertEquals("harbour2026", server.last("/clients/editAccount").params.get("pw"));
		// the passwords go over TLS
		assertTrue(server.last("/clients/editAccount").secure);

		// Emptying the password boxes leaves only the name change, which the server refuses with
		// setting_profile_username_exit, so the session keeps leo.
		type(R.id.setting_currentPassword, "");
		type(R.id.setting_newPassword1, "");
		type(R.id.setting_newPassword2, "");
		type(R.id.setting_loginName, "Mia Traveller");
		send();
		assertDialog(R.string.error, R.string.setting_profile_username_exit);
		assertEquals("leo", AppConfig.getInstance().session.body);
	}

	private String text(int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) settings.findViewById(id)).setText(text);
	}

	private void confirm(int message) {
		settings.findViewById(R.id.editProfile_confirmBtn).performClick();
		// Validation alerts appear on the click itself, so there is no wait before reading the
		// latest one.
		assertDialog(R.string.error, message);
	}

	/** Confirms and waits for the server's reply dialog. */
	private void send() throws Exception {
		int before = server.requests().size();
		// Resetting first means the dialog found later is the reply to this request, not one left
		// by an earlier step.
		ShadowAlertDialog.reset();
		settings.findViewById(R.id.editProfile_confirmBtn).performClick();
		StandIn.await(() -> server.requests().size() > before && ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	private void assertDialog(int title, int message) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Compares with strings resolved by the activity, so the check follows its current
		// language.
		assertEquals(settings.getString(title), dialog.getTitle().toString());
		assertEquals(settings.getString(message), dialog.getMessage().toString());
	}
}
