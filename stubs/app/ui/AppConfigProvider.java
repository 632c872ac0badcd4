package app.ui;

/**
 * Stand-in for the photo editor SDK's client-credentials interface, which no registry serves: the
 * credentials the application hands to the editor.
 */
public interface AppConfigProvider {

    String getPrefix();

    String getAppKey();

    String getAppSecret();
}
