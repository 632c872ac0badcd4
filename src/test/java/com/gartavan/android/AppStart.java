package com.gartavan.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ui.AppConfig;
import app.ui.ImageLoader;
import standin.ServerStandIn;

/**
 * The app's start (README: mvn -q test -Pstart): the server stand-in, then MyApplication, then each
 * screen that has joined the build, printed and saved as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The screens that have joined the build, in the order a user meets them. */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList();

	@Test
	public void start() throws Exception {
		ServerStandIn server = StandIn.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		System.out.println("server stand-in on 127.0.0.1:" + server.port());
		System.out.println("application " + app.getClass().getName() + " started: database open "
				+ DatabaseManager.getInstance().getWritableDatabase().isOpen() + ", image loader ready "
				+ (ImageLoader.getInstance().configuration != null) + ", language "
				+ app.getResources().getConfiguration().locale + ", session " + (AppConfig.getInstance().session != null));
		for (Class<? extends Activity> screen : SCREENS) {
			show(Robolectric.buildActivity(screen).setup().get());
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println(activity.getClass().getSimpleName() + " shows:" + texts + "  (" + file + ")");
	}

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
