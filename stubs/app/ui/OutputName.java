package app.ui;

/**
 * Stand-in for the photo editor SDK's record of a tool's result: its name, the history entries and
 * the actions that made it.
 */
public class OutputName {
    public final String name;
    public final History history = new History();
    public ActionList actionList;

    public OutputName(String name) {
        this.name = name;
    }
}
