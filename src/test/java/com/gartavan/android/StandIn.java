/*
 * Gives the sign-in tests a running ServerStandIn that the app reaches through the JVM's proxy
 * properties, plus a polling wait that keeps the main looper running while replies come back from
 * other threads.
 */
package com.gartavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/**
 * Starts the server stand-in and points the JVM's proxy settings, which the app's clients follow,
 * at it.
 */
final class StandIn {

	static ServerStandIn start() {
		ServerStandIn server = ServerStandIn.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper until the condition holds, for thirty seconds at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Never fails on timeout: after thirty seconds it simply returns, and the caller's next
		// assertion decides the outcome.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling runs whatever was posted to the main thread, which lets callbacks from other
			// threads complete.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
