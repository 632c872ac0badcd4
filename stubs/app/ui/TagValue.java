package app.ui;

/**
 * Stand-in for the tag-manager library's value: its type, escapings and mark.
 */
public class TagValue {
    int type;
    int[] escaping = new int[0];
    boolean marked;
    Object value;
}
