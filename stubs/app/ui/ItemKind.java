package app.ui;

/**
 * Stand-in for the photo editor SDK's kinds of content pack items.
 */
public enum ItemKind { STICKER, OVERLAY, EFFECT, FRAME }
