/*
 * Builds an intent that launches a component as a main, launcher activity. The static block picks
 * an implementation once, by SDK level: API 11 and up use Intent.makeMainActivity, and older
 * releases build the same action, component and category by hand.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public class LaunchIntentHelper {
    private static IntentImpl impl;

    static {
        // The checks run from the highest level down, so each device gets the newest
        // implementation that matches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new Api15Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new Api11Impl();
        } else {
            impl = new BaseIntentImpl();
        }
    }

    public static Intent makeMainIntent(ComponentName componentName) {
        return impl.makeMainIntent(componentName);
    }

    static class Api11Impl extends BaseIntentImpl {
        public Intent makeMainIntent(ComponentName componentName) {
            return Intent.makeMainActivity(componentName);
        }
    }

    /**
     * Adds nothing over Api11Impl, so API 15 and up also use Intent.makeMainActivity.
     */
    static class Api15Impl extends Api11Impl {
    }

    static class BaseIntentImpl implements IntentImpl {
        public Intent makeMainIntent(ComponentName componentName) {
            // These strings equal Intent.ACTION_MAIN and Intent.CATEGORY_LAUNCHER.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(componentName);
            intent.addCategory("android.intent.category.LAUNCHER");
            return intent;
        }
    }

    interface IntentImpl {
        Intent makeMainIntent(ComponentName componentName);
    }
}
