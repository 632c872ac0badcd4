package app.ui;

/**
 * Stand-in for the tag-manager library's macro value with its static flag.
 */
public class MacroValueHolder<T> {
    private final T value;
    private final boolean status;

    MacroValueHolder(T value, boolean status) {
        this.value = value;
        this.status = status;
    }

    T getValue() {
        return value;
    }

    boolean getStatus() {
        return status;
    }
}
