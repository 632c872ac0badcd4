/*
 * Adds nothing to EventDispatcher.Callbacks.Listener and declares no behaviour of its own.
 */
package app.ui;

final class EmptyListener implements EventDispatcher.Callbacks.Listener {
}
