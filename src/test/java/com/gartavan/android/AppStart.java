/*
 * Runs as one walk-through that prints and captures rather than a suite of assertions. It prints
 * what the application set up at start, then drives LauncherActivity through its language and
 * walkthrough screens. It builds MainActivity from the intent the launcher starts and switches
 * through every tab in SCREENS order. show() is the shared capture step: it idles the main looper,
 * lays the window out at a fixed 480x800, writes a PNG and prints every visible text that
 * collectTexts finds. The only hard check is that each tab index opens exactly the activity class
 * listed for it.
 */
package com.gartavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.android.activity.LauncherActivity;
import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.bookmark.BookmarkActivity;
import com.gartavan.android.explorer.ExplorerActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.manager.DatabaseManager;
import com.gartavan.android.search.SearchActivity;
import com.gartavan.android.settings.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.AppConfig;
import app.ui.ImageLoader;
import standin.ServerStandIn;

/**
 * The app's start (README: mvn -q test -Pstart): the server stand-in, then MyApplication, then the
 * launcher's first run (language choice, walkthrough) into MainActivity, then each tab's screen,
 * each printed and saved as target/screens/NAME.png. Robolectric builds no tab contents by itself:
 * HotTab's shadows start each tab's activity from the intent its tab holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HotTab.TabHostShadow.class, HotTab.TabSpecShadow.class, HotTab.TabActivityShadow.class, HotTab.ActivityManagerShadow.class})
public class AppStart {

	/** The tabs' screens, in MainActivity's tab order. */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(HotActivity.class,
			ExplorerActivity.class, SearchActivity.class, BookmarkActivity.class, SettingsActivity.class);

	@Test
	public void start() throws Exception {
		ServerStandIn server = StandIn.start();
		// Robolectric has already created MyApplication before the test runs, so the printout
		// reports its state without calling onCreate again.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		System.out.println("server stand-in on 127.0.0.1:" + server.port());
		System.out.println("application " + app.getClass().getName() + " started: database open "
				+ DatabaseManager.getInstance().getWritableDatabase().isOpen() + ", image loader ready "
				+ (ImageLoader.getInstance().configuration != null) + ", language "
				+ app.getResources().getConfiguration().locale + ", session " + (AppConfig.getInstance().session != null));
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		show(launcher, "Splash");
		// The looper is idled so the work posted by the language choice runs before the
		// walkthrough is captured.
		launcher.findViewById(R.id.language_enBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		show(launcher, "Walkthrough");
		launcher.findViewById(R.id.walkthrough_tryBtn).performClick();
		// The try button only records a started intent, because Robolectric does not launch it.
		// That intent is used to build MainActivity directly.
		Intent main = shadowOf(launcher).getNextStartedActivity();
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		for (int i = 0; i < SCREENS.size(); i++) {
			tabs.getTabHost().setCurrentTab(i);
			// the tab's first replies from the stand-in
			long shown = System.currentTimeMillis() + 3000;
			StandIn.await(() -> System.currentTimeMillis() > shown);
			// The tab's activity is looked up by its tag in MainActivity's LocalActivityManager.
			Activity tab = tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
			// Compares exact classes, so even a subclass of the expected screen fails.
			if (tab.getClass() != SCREENS.get(i)) {
				throw new AssertionError("tab " + i + " opened " + tab.getClass().getName());
			}
			show(tabs, SCREENS.get(i).getSimpleName());
		}
	}

	// Captures at 480x800 whatever the device configuration. The file is target/screens/NAME.png
	// and is overwritten on every run.
	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		// twice: lists lay out their rows once they know their own size
		for (int i = 0; i < 2; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens when it does not exist yet, so the first run can write into it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println(name + " shows:" + texts + "  (" + file + ")");
	}

	// A depth-first walk that stops at any view that is not VISIBLE, so hidden and gone subtrees
	// add nothing. Each non-empty TextView adds its text in brackets; a view showing Hello adds "
	// [Hello]".
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
