package app.ui;

/**
 * Marks a class or member whose errors the ads and maps libraries report.
 */
public @interface ErrorLogged {
}
