package com.aviary.android.feather.sdk.internal.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the photo editor SDK's usage tracker: one per process, whose instance keeps the
 * tags recorded in this run and sends nothing.
 */
public class AviaryTracker {

    public static class Recorder {
        public final ArrayList<String> tags = new ArrayList<String>();

        public void recordTag(String tag, Map<String, String> attributes) {
            tags.add(tag);
        }
    }

    private static AviaryTracker tracker;

    public final Recorder mInstance = new Recorder();

    public static synchronized AviaryTracker getInstance(Context context) {
        if (tracker == null) {
            tracker = new AviaryTracker();
        }
        return tracker;
    }
}
