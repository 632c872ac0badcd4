/*
 * Tries the file-backed id provider first, and uses the preferences-backed one only when creating
 * the file provider throws IOException.
 */
package app.ui;

import android.content.Context;

import java.io.IOException;

/**
 * Picks where the client id is kept: in its file, or in the preferences when the file can't be
 * used.
 */
final class IdProviderFactory {

    static IdProvider create(Context context) {
        try {
            return new FileIdProvider(context);
        } catch (IOException e) {
            return new PreferencesIdProvider(context);
        }
    }
}
