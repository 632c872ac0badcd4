package app.ui;

import android.content.Context;

/**
 * Stand-in for the tag-manager library's per-process singleton, made from the first context.
 */
public class ContextSingleton {
    final Context context;

    ContextSingleton(Context context) {
        this.context = context;
    }
}
