package app.ui;

/**
 * Base of the support library's compatibility helpers.
 */
public class CompatHelper {
}
