package app.ui;

/**
 * Stand-in for Google Play services' "services repairable" exception.
 */
public class ConfigParseException extends Exception {

    public int errorCode;
}
