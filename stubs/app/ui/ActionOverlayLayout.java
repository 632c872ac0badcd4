package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for appcompat's content overlay: a child's action mode starts through its listener.
 */
public class ActionOverlayLayout extends FrameLayout {
    /** Starts the action mode that a child asks for. */
    public interface ActionModeForChildListener {
        ActionMode startActionModeForChild(View child, ActionMode.Callback callback);
    }

    private ActionModeForChildListener listener;

    public ActionOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionModeForChildListener(ActionModeForChildListener listener) {
        this.listener = listener;
    }

    @Override
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback) {
        return listener != null ? listener.startActionModeForChild(child, callback)
                : super.startActionModeForChild(child, callback);
    }
}
