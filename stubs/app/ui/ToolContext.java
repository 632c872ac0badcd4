package app.ui;

import android.content.Context;

import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;

/**
 * Stand-in for the photo editor SDK's host of a tool (the editor activity implements it): its
 * services, its tracker, its messages and its navigation.
 */
public interface ToolContext {
    <T> T getService(Class<T> type);

    Context getContext();

    AviaryTracker getTracker();

    void showMessage(CharSequence message);

    void clearMessage();

    void setEnabled(boolean enabled);

    void prepare();

    void enableNavigation();

    void disableNavigation();
}
