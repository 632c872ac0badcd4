package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the photo editor SDK's list of editing actions.
 */
public class ActionList implements Iterable<Action> {
    public final ArrayList<Action> actions = new ArrayList<Action>();

    public void add(Action action) {
        actions.add(action);
    }

    @Override
    public Iterator<Action> iterator() {
        return actions.iterator();
    }
}
