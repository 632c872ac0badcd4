/*
 * Calls MyApplication.onCreate directly and checks its setup: a saved ui_language of 2 must set
 * the resources' locale to Japanese. The database must be open, and both the universal image
 * loader and the app's own ImageLoader must be ready with a memory cache.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void startOpensTheDatabaseReadiesTheLoaderAndAppliesTheSavedLanguage() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ui_language", 2).commit();

		// Robolectric has already started the application once; this second call is what applies
		// the preference written just above.
		app.onCreate();

		assertEquals(Locale.JAPANESE, app.getResources().getConfiguration().locale);
		assertTrue(DatabaseManager.getInstance().getWritableDatabase().isOpen());
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
		assertTrue(ImageLoader.getInstance().configuration.memoryCache != null);
	}
}
