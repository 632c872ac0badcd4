package app.ui;

import java.util.ArrayList;

/**
 * Stand-in for the photo editor SDK's history of a result.
 */
public class History {
    public final ArrayList<HistoryEntry<?>> entries = new ArrayList<HistoryEntry<?>>();
}
