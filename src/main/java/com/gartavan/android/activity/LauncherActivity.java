/*
 * Adds the language-choice fragment once. When that fragment reports a choice, the activity either
 * replaces it with the walkthrough in the same content container or starts MainActivity and ends
 * itself. Which path is taken depends on whether a UI language existed when the activity was
 * created.
 */
package com.gartavan.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.LanguageSelectFragment;
import app.ui.LocaleManager;
import app.ui.WalkthroughFragment;

/**
 * The app's start: the splash with the language choice, then the walkthrough on the first run,
 * then MainActivity.
 */
public class LauncherActivity extends Activity implements LanguageSelectFragment.OnLanguageSelectedListener {

	/**
	 * No UI language was saved yet when the splash opened, so the walkthrough follows the choice.
	 */
	private boolean firstRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the fragment can save a choice; -1 means no ui_language value is stored.
		firstRun = LocaleManager.getInstance().prefs.getInt("ui_language", -1) == -1;
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new LanguageSelectFragment()).commit();
		}
	}

	@Override
	public void onLanguageSelected() {
		// finish removes the splash from the back stack, so Back from MainActivity leaves the app.
		if (firstRun) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new WalkthroughFragment()).commit();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
