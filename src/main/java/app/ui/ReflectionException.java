/*
 * A checked exception that carries the failed reflective call's error as its cause.
 */
package app.ui;

/**
 * Thrown by BackStackRecord.Op.invokeMethod when a reflective call fails.
 */
public class ReflectionException extends Exception {
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
