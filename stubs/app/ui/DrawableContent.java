package app.ui;

/**
 * Stand-in for the photo editor SDK's marker of a frame's content.
 */
public interface DrawableContent {
}
