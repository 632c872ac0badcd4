package app.ui;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Stand-in for appcompat's action mode: it passes every call to the platform mode it wraps.
 */
public class SupportActionMode extends ActionMode {
    /** A platform action-mode callback with the context it was asked from. */
    public static class Callback {
        final Context context;
        final ActionMode.Callback callback;

        public Callback(Context context, ActionMode.Callback callback) {
            this.context = context;
            this.callback = callback;
        }
    }

    final Context context;
    final ActionMode mode;

    public SupportActionMode(Context context, ActionMode mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Unlike appcompat's wrapper, this stub keeps the tag and title-optional hint itself instead
     * of passing them to the wrapped mode, and getMenu returns the menu unwrapped.
     */
    @Override public void setTitle(CharSequence title) { mode.setTitle(title); }
    @Override public void setTitle(int resId) { mode.setTitle(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { mode.setSubtitle(subtitle); }
    @Override public void setSubtitle(int resId) { mode.setSubtitle(resId); }
    @Override public void setCustomView(View view) { mode.setCustomView(view); }
    @Override public void invalidate() { mode.invalidate(); }
    @Override public void finish() { mode.finish(); }
    @Override public Menu getMenu() { return mode.getMenu(); }
    @Override public CharSequence getTitle() { return mode.getTitle(); }
    @Override public CharSequence getSubtitle() { return mode.getSubtitle(); }
    @Override public View getCustomView() { return mode.getCustomView(); }
    @Override public MenuInflater getMenuInflater() { return mode.getMenuInflater(); }
}
