package app.ui;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the in-app ad SDK's HTTP helper: a GET whose whole reply body is handed back, or
 * null when the server can't be reached or answers with an error.
 */
public final class StreamOpener {

    public InputStream open(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new ByteArrayInputStream(in.readAllBytes());
            }
        } catch (IOException e) {
            AppLog.log("[StreamOpener] open()", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
