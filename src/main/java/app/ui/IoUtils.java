/*
 * Closes a resource while ignoring failures to close it, and reads a URL's whole body into a byte
 * array.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Closes streams and readers, ignoring a failure to close; fetches a URL's bytes (through the
 * JVM's proxy settings, as every client here).
 */
final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        // Null is accepted and does nothing.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    static Object fetch(String url, Object options) throws IOException {
        // Try-with-resources closes the stream even when reading fails; the IOException still
        // reaches the caller.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1, the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
