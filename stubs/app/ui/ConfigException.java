package app.ui;

/**
 * Stand-in for Google Play services' "services not available" exception.
 */
public class ConfigException extends Exception {
}
