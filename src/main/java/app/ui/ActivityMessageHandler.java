/*
 * Turns UI messages posted to a Handler into changes on the editor activity's views. A message
 * with what 10 carries a sub-command in arg1 that locks or unlocks the tools view, the navigation
 * bar's clicks and its save action. Other what codes hide the loading view, open the navigation
 * bar for the active tool, or set the bar's title or apply-button visibility. Opening and closing
 * the bar both keep the callback's earlier state before switching the displayed child: 1 for open,
 * 0 for closed.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.aviary.android.feather.sdk.FeatherActivity;

public final class ActivityMessageHandler implements Handler.Callback {
    private FeatherActivity activity;

    public ActivityMessageHandler(final FeatherActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks every message as consumed, including codes with no case, so the owning
     * Handler's own handleMessage is not called for them.
     */
    @Override
    public final boolean handleMessage(final Message message) {
        if (message.what == 10) {
            // Only arg1 values 0 to 5 have an effect; any other value does nothing.
            switch (message.arg1) {
                case 0: {
                    // Case 0 turns off the tools, bar clicks and saving together; cases 4 and 5
                    // turn all three back on.
                    this.activity.toolsView.setEnabled(false);
                    this.activity.navigationBar.setClickable(false);
                    this.activity.navigationBar.setSaveEnabled(false);
                    break;
                }
                case 1: {
                    this.activity.navigationBar.setClickable(false);
                    break;
                }
                case 2: {
                    this.activity.navigationBar.setClickable(true);
                    break;
                }
                case 3: {
                    this.activity.navigationBar.setClickable(false);
                    this.activity.bottomBar.setVisibility(View.VISIBLE);
                    break;
                }
                case 4:
                case 5: {
                    final FeatherActivity activity = this.activity;
                    activity.toolsView.setEnabled(true);
                    activity.navigationBar.setClickable(true);
                    final NavigationBar navigationBar = activity.navigationBar;
                    // Switch the bar to its closed state unless it is already closed.
                    if (!(navigationBar.eventCallback.state == NavigationBar.EventCallback.State.Close)) {
                        final NavigationBar.EventCallback callback = navigationBar.eventCallback;
                        // The state being replaced is kept in previousState before the new state
                        // is written.
                        callback.previousState = callback.state;
                        callback.state = NavigationBar.EventCallback.State.Close;
                        navigationBar.setDisplayedChild(0);
                    }
                    activity.navigationBar.setSaveEnabled(true);
                    break;
                }
            }
        } else {
            switch (message.what) {
                case 5: {
                    this.activity.loadingView.setVisibility(View.GONE);
                    break;
                }
                case 6: {
                    // The title comes from the tool controller's active item, so an active item
                    // must be set before message 6 is posted.
                    this.activity.navigationBar.setTitle(this.activity.toolController.activeItem.title, false);
                    final FeatherActivity activity = this.activity;
                    final NavigationBar navigationBar = activity.navigationBar;
                    // Switch the bar to its open state unless it is already open.
                    if (!(navigationBar.eventCallback.state == NavigationBar.EventCallback.State.Open)) {
                        final NavigationBar.EventCallback callback = navigationBar.eventCallback;
                        callback.previousState = callback.state;
                        callback.state = NavigationBar.EventCallback.State.Open;
                        navigationBar.setDisplayedChild(1);
                    }
                    // The bottom bar is refreshed only after the navigation bar has been switched
                    // to open.
                    activity.bottomBar.refresh();
                    break;
                }
                case 100: {
                    this.activity.navigationBar.setTitle((CharSequence) message.obj);
                    break;
                }
                case 101: {
                    this.activity.navigationBar.setTitle(message.arg1);
                    break;
                }
                case 102: {
                    // Any nonzero arg1 shows the apply control, and 0 hides it.
                    this.activity.navigationBar.setApplyVisible(message.arg1 != 0);
                    break;
                }
            }
        }
        return true;
    }
}
