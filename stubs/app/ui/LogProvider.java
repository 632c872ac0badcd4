package app.ui;

/**
 * Stand-in for the ads library's log provider; it has no logger, so nothing is logged.
 */
public class LogProvider {
    Logger logger;

    static LogProvider create() {
        return new LogProvider();
    }
}
