package app.ui;

/**
 * Stand-in for the tag-manager library's macro value: its type, escapings and mark.
 */
public class MacroValue {
    int type;
    int[] escaping = new int[0];
    boolean marked;
    Object value;
}
