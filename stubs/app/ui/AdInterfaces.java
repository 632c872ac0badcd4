package app.ui;

/**
 * Stand-in for the in-app ad SDK's listener types; the SDK's classes here keep fields of them that
 * nothing sets.
 */
public final class AdInterfaces {

    public interface Listener {
    }

    public interface AdListener {
    }
}
