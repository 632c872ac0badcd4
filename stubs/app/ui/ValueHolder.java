package app.ui;

/**
 * Stand-in for the tag-manager library's value with its static flag.
 */
public class ValueHolder<T> {
    final T value;
    final boolean status;

    ValueHolder(T value, boolean status) {
        this.value = value;
        this.status = status;
    }
}
