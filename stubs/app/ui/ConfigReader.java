package app.ui;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising-id client, which can't be had here: it reports
 * that no id is available.
 */
public final class ConfigReader {

    public static ConfigResult read(Context context)
            throws IOException, IllegalStateException, ConfigException, ConfigParseException {
        // This always throws, unlike Google Play services, which returns the id info when it is
        // available.
        throw new IOException("No advertising id is available");
    }

    public static final class ConfigResult {
        public String value;
    }
}
