/*
 * Provides two static helpers: a one-way SHA-256 hex digest of text, and an AES encryption of data
 * under a key derived by hashing a passphrase. Both encode text as UTF-8 and turn any checked
 * failure into IllegalStateException.
 */
package app.ui;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests for credentials and a reversible cipher for payloads the server reads.
 */
public final class CryptoUtil {

    /**
     * The SHA-256 digest of the text, in lower-case hex.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the 32-byte digest gives 64 characters;
                // %02x keeps the leading zero, so byte 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES-CBC of the data under the key's SHA-256, the random IV first, in Base64; whoever holds
     * the key reads the data back.
     */
    public static String hash(String key, String data) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Only the first 16 of the digest's 32 bytes are used, which makes an AES-128 key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data.getBytes("UTF-8"));
            // The output is the 16-byte IV followed by the ciphertext. For example, 5 bytes of
            // data pad to one 16-byte block, giving 32 bytes, or 44 Base64 characters with no line
            // breaks.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
