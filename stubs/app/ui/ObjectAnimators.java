package app.ui;

/**
 * Stand-in for the element that BackStackRecord.Op.appendElement adds last.
 */
public class ObjectAnimators extends Element {
}
