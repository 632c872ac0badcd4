/*
 * Checks that SessionRestorer rebuilds AppConfig.session from stored credentials. Offline it
 * rebuilds straight from storage; online it first sends a checkValidToken request carrying the
 * stored token. Each test stores a user through updateSession, then clears the in-memory session
 * so that only the restorer can bring it back.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.ui.AppConfig;
import app.ui.Comment;
import app.ui.SessionRestorer;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

	private AppConfig config;

	/**
	 * After the network state and the server are set: the application's own restorer thread may
	 * read the credentials too.
	 */
	private void storeCredentials() {
		config = AppConfig.getInstance();
		config.updateSession(new Comment(7, "Mia Traveller", "mia@example.com", "token-mia-7", "fb-7", "1,2", "3"));
		// Without clearing it, the assertions would pass on the session set here rather than on
		// one the restorer built.
		config.session = null;
	}

	@Test
	public void offlineTheStoredCredentialsComeBackAsTheSession() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network type is marked disconnected, so the restorer takes its offline path.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		storeCredentials();

		runRestorer();

		// Each stored field comes back in the same Comment slot it was stored in.
		assertEquals(Integer.valueOf(7), config.session.id);
		assertEquals("Mia Traveller", config.session.body);
		assertEquals("mia@example.com", config.session.author);
		assertEquals("token-mia-7", config.session.createdAt);
		assertEquals("fb-7", config.session.avatar);
		assertEquals("1,2", config.session.status);
		assertEquals("3", config.session.reply);
	}

	@Test
	public void onlineTheTokenCheckReachesTheServerAndItsUserBecomesTheSession() throws Exception {
		ServerStandIn server = StandIn.start();
		storeCredentials();

		runRestorer();
		// Joining the thread is not taken as enough here; the test also waits until both the
		// session and the request are seen.
		StandIn.await(() -> config.session != null && server.last("/clients/checkValidToken") != null);

		assertEquals("token-mia-7", server.last("/clients/checkValidToken").params.get("token"));
		assertNotNull(config.session);
		assertEquals(Integer.valueOf(7), config.session.id);
		assertEquals("Mia Traveller", config.session.body);
	}

	/** As the application does: on a thread of its own. */
	private void runRestorer() throws InterruptedException {
		Thread thread = new Thread(new SessionRestorer(config));
		thread.start();
		// join makes the restorer's thread finish before the assertions read the session.
		thread.join();
	}
}
