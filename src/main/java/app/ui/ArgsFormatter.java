/*
 * Abstract base for turning an argument array into one formatted string.
 */
package app.ui;

abstract class ArgsFormatter {
    abstract String format(Object[] arg);
}
