/*
 * Immutable pairing of a result value with a flag telling whether it succeeded.
 */
package app.ui;

public final class ResultPair<T>
{
    public final T value;
    public final boolean success;
    
    public ResultPair(final T value, final boolean success) {
        this.value = value;
        this.success = success;
    }
}
