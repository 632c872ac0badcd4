package app.ui;

import android.app.Activity;

/**
 * Stand-in for the in-app ad SDK's survey helper, made before each survey request; its own work
 * is not known, so it does nothing.
 */
public final class SurveyHelper {

    public SurveyHelper(Activity activity) {
    }
}
