package app.ui;

import java.util.HashMap;

/**
 * Stand-in for one of Google Mobile Ads' page-message handlers; the ad service is not rebuilt, so
 * it leaves the message alone.
 */
final class ThirdHandler implements ResultCallback {
	@Override
	public void onResult(AdWebView adWebView, HashMap result) {
	}
}
