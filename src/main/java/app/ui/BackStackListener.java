/*
 * Each time the back stack changes, looks up the fragment now in the container. If it implements
 * Resettable, calls reset, so the screen that becomes visible after a push or pop gets a reset
 * call.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    private BaseActivity activity;

    public BackStackListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public final void onBackStackChanged() {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && (fragment instanceof Resettable)) {
            ((Resettable) fragment).reset();
        }
    }
}
