package app.ui;

/**
 * Stand-in for the photo editor SDK's GL renderer, which can't be had here: only its listener
 * type, which the surface view holds.
 */
public final class GlRenderer {

    public interface Listener {
    }
}
