package app.ui;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' overlay interface: the ad activity's lifecycle calls.
 */
public interface OverlayInterface {
    void onCreate(Bundle bundle);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onStop();

    void onDestroy();

    void onContentChanged();

    /** The base of an overlay. */
    abstract class Stub implements OverlayInterface {
    }
}
