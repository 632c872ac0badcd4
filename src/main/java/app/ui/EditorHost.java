/*
 * Declares the one callback run when a text field's editor action fires.
 */
package app.ui;

/**
 * Handles the editor action of a text field (EditorActionAdapter).
 */
interface EditorHost {
  void handleEditorAction();
}
