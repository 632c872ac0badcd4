package app.ui;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and readers, ignoring a failure to close.
 */
final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
