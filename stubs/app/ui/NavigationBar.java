package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

/**
 * Stand-in for the photo editor SDK's top bar, which can't be had here: child 0 is the closed
 * bar, child 1 the open one with the tool's title and its apply button.
 */
public class NavigationBar extends ViewAnimator {

    public static class EventCallback {
        public enum State { Open, Close }

        public State state = State.Close;
        public State previousState;
    }

    public final EventCallback eventCallback = new EventCallback();
    public final TextView titleView;
    public final Button applyButton;

    public NavigationBar(Context context) {
        super(context);
        addView(new LinearLayout(context));
        LinearLayout open = new LinearLayout(context);
        titleView = new TextView(context);
        applyButton = new Button(context);
        applyButton.setText("Apply");
        open.addView(titleView);
        open.addView(applyButton);
        addView(open);
    }

    public void setTitle(CharSequence title, boolean animate) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        setTitle(title, false);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setApplyVisible(boolean visible) {
        applyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
