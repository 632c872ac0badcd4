/*
 * Declares a single action with no arguments and no result.
 */
package app.ui;

/**
 * The action that a ProxyClickListener runs on a click.
 */
interface ActionCallback {
    void perform();
}
