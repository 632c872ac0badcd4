/*
 * Converts strings to Base64 text of their AES ciphertext and back, using one shared instance
 * built from a single key. getInstance builds that instance on its first call. encrypt and decrypt
 * then reuse its two Cipher objects, each initialised once for its own direction. Both return null
 * for null input or when any step throws.
 */
package app.ui;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Set once by the first getInstance call and never replaced, so any key passed to a later call
     * is ignored.
     */
    private static AesCipher instance = null;

    private javax.crypto.Cipher decryptCipher;
    private javax.crypto.Cipher encryptCipher;

    /**
     * The key must have a valid AES length.
     */
    private AesCipher(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        this.encryptCipher = javax.crypto.Cipher.getInstance("AES");
        this.encryptCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKeySpec);
        this.decryptCipher = javax.crypto.Cipher.getInstance("AES");
        this.decryptCipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKeySpec);
    }

    static AesCipher getInstance(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (instance == null) {
            instance = new AesCipher(keyBytes);
        }
        return instance;
    }

    /**
     * The text's UTF-8 bytes are encrypted in a single doFinal and then Base64-encoded.
     */
    final String encrypt(String text) {
        String result = null;
        if (text != null) {
            try {
                // NO_WRAP keeps the output on one line. decrypt expects the same flag.
                result = new String(Base64.encode(this.encryptCipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                ErrorLevel logLevel = ErrorLevel.ERROR;
            }
        }
        return result;
    }

    public final String decrypt(String text) {
        String result = null;
        if (text != null) {
            try {
                // Runs encrypt's steps in reverse order.
                result = new String(this.decryptCipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
            } catch (Exception e) {
                ErrorLevel logLevel = ErrorLevel.ERROR;
            }
        }
        return result;
    }
}
