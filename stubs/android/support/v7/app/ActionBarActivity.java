package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat's action-bar activity; the platform activity does its work.
 */
public class ActionBarActivity extends Activity {
}
