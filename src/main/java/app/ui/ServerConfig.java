/*
 * Hands back a URL string that AppHelper.buildDecodedString builds at run time.
 */
package app.ui;

/**
 * Where the app's backend serves its files (profile pictures) from.
 */
final class ServerConfig {

    /**
     * @return the backend's base URL, without a trailing slash
     */
    static String getBaseUrl() {
        return AppHelper.buildDecodedString();
    }
}
