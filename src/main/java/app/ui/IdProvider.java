package app.ui;

/**
 * IdProvider is providing application id information.
 *
 */
public abstract class IdProvider {
    /**
     * Package-private constructor: only classes in app.ui can extend this.
     */
    IdProvider() {}

    public abstract String getId();
}
