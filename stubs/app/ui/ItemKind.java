package app.ui;

/**
 * Stand-in for the photo editor SDK's kinds of content pack, which can't be had here.
 */
public enum ItemKind {
    EFFECT, FRAME, STICKER, OVERLAY
}
