package app.ui;

import android.app.Dialog;

/**
 * Stand-in for the photo editor SDK's tool that owns a dialog and an edit state (the text tool).
 */
public class DialogOwner {

    public static class EditState {
        public int mode;
        public int previousMode;

        public void setMode(int mode) {
            previousMode = this.mode;
            this.mode = mode;
        }
    }

    public Dialog dialog;
    public final EditState editState = new EditState();
}
