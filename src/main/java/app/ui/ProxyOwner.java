package app.ui;

/**
 * The owner that a ProxyClickListener acts for.
 */
interface ProxyOwner {
}
