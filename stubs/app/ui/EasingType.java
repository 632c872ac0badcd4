package app.ui;

/**
 * Stand-in for the photo editor SDK's easing kinds: ease in, ease out, or both.
 */
public enum EasingType { IN, OUT, INOUT }
