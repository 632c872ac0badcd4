/*
 * When a touch ends and no session exists, starts the login activity. For a logged-in user the
 * touch does nothing here.
 */
package app.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.login.MyLoginActivity;

public final class LoginTouchListener implements View.OnTouchListener {

    private MainActivity activity;

    public LoginTouchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            boolean isLoggedIn;
            if (AppConfig.getInstance().session == null) isLoggedIn = false;
            else isLoggedIn = true;
            if (!isLoggedIn) {
                Intent intent = new Intent(activity, MyLoginActivity.class);
                activity.startActivity(intent);
            }
        }
        // Always returns false, so the touched view still receives and handles every event itself.
        return false;
    }
}
