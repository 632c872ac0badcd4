package app.ui;

import android.view.View;

/**
 * Stand-in for the photo editor SDK's holder of an action button's view.
 */
public class ActionButtonHolder {
    public View view;
}
