package app.ui;

/**
 * Stand-in for an element of a library's element array (BackStackRecord.Op.appendElement).
 */
public class Element {
}
