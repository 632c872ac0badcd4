package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.NavigationBar;

/**
 * Stand-in for the photo editor SDK's editor activity, which can't be had here. Only the views
 * and the tool state that the first commit's editor handlers call (the editor itself comes with
 * the editor stand-in): the top bar, the tools list, the bottom bar, the loading view and the
 * active tool.
 */
public class FeatherActivity extends Activity {

    /** The bottom bar, which redraws its content for the active tool. */
    public static class BottomBar extends FrameLayout {
        public BottomBar(Context context) {
            super(context);
        }

        public void refresh() {
            requestLayout();
            invalidate();
        }
    }

    public static class ToolEntry {
        public CharSequence title;
    }

    public static class ToolController {
        public ToolEntry activeItem;
    }

    public NavigationBar navigationBar;
    public View toolsView;
    public BottomBar bottomBar;
    public View loadingView;
    public final ToolController toolController = new ToolController();
}
