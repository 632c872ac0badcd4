package app.ui;

/**
 * Stand-in for the photo editor SDK's history entry: one value.
 */
public class HistoryEntry<T> {
    public final T value;

    public HistoryEntry(T value) {
        this.value = value;
    }
}
