package app.ui;

import android.os.Build;

/**
 * Stand-in for the photo editor SDK's platform checks, which can't be had here: which versions of
 * the list widget's runner the running Android supports.
 */
public final class Platform {

    public static final boolean supportsV1 = Build.VERSION.SDK_INT >= 9;
    public static final boolean supportsV2 = Build.VERSION.SDK_INT >= 11;
    public static final boolean supportsV3 = Build.VERSION.SDK_INT >= 16;
}
