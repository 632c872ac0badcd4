package app.ui;

import android.app.Activity;
import android.os.Build;

public class ActivityFinishHelper extends CompatHelper {
	public static void finishJellyBean(Activity args) {
		if (Build.VERSION.SDK_INT >= 16) {
			JellyBeanActivityHelper.finishActivity(args);
		} else {
			args.finish();
		}
	}

	public static void finishLollipop(Activity args) {
		if (Build.VERSION.SDK_INT >= 21) {
			LollipopActivityHelper.finishActivity(args);
		} else {
			args.finish();
		}
	}
}
