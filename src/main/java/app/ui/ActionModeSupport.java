/*
 * Starts action modes that child views of the activity's content overlay ask for. initOverlay
 * makes this object the overlay's listener; each request then finishes any running mode, tries the
 * action mode provider, falls back to createActionMode, and wraps the result in a
 * SupportActionMode.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;

import com.gartavan.android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class ActionModeSupport
        extends ActionModeDelegate
        implements ActionOverlayLayout.ActionModeForChildListener

{

    private ActionOverlayLayout overlay;

    public ActionModeSupport(ActionBarActivity activity) {
        super(activity);
    }

    @Override
    final void initOverlay() {
        // findViewById returns null when there is no content view, and a content view of another
        // type makes this cast throw ClassCastException.
        overlay = (ActionOverlayLayout) activity.findViewById(android.R.id.content);
        if (null != overlay) {
            overlay.setActionModeForChildListener(this);
        }
    }

    @Override
    final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Always reports the key event as not handled.
        return false;
    }

    @Override
    public final SupportActionMode startActionModeForChild(View child, ActionMode.Callback callback) {
        Context context = child.getContext();
        SupportActionMode.Callback cb = new SupportActionMode.Callback(context, callback);

        // The running mode is finished first so the new one replaces it.
        if (actionMode != null) actionMode.finish();

        CallbackWrapper wrapper = new CallbackWrapper(cb);
        if (useProvider && actionModeProvider == null) {
            actionModeProvider = createProvider();
        }

        if (actionModeProvider != null) {
            this.actionMode = actionModeProvider.startActionMode(wrapper);
        }

        // Falls back to createActionMode when actionMode is still null after the provider step.
        if (actionMode == null) {
            actionMode = createActionMode(wrapper);
        }

        if (actionMode != null) {
            return new SupportActionMode(activity, actionMode);
        }
        return null;
    }
}
