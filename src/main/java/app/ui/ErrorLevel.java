/*
 * Lists the two severities a reported error can have: informational or error.
 */
package app.ui;

public enum ErrorLevel {
    INFO,
    ERROR
}
