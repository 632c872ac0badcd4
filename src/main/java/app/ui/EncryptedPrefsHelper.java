/*
 * Gathers the application context and the cipher owned by an AppSettings source; the no-argument
 * constructor leaves all three fields null.
 */
package app.ui;

import android.content.Context;

public final class EncryptedPrefsHelper {
    private Context context;
    private AesCipher cipher;
    private AppSettings source;

    public EncryptedPrefsHelper(){
    }

    public EncryptedPrefsHelper(AppSettings appSettings) {
        this.source = appSettings;
        this.context = AppContextProvider.getSharedApplicationContextHolder().getApplicationContext();
        this.cipher = this.source.cipher;
    }
}
