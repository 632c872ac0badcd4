package app.ui;

/**
 * Stand-in for the photo editor SDK's host of a tool panel that can redraw it.
 */
public interface PanelHost {
    void refreshPanel();
}
