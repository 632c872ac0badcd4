/*
 * Holds app-wide key strings and credential helpers. init creates the singleton, whose constructor
 * rebuilds preference and hash key strings from encodedBytes through decodeString, and then starts
 * a ConfigLoadTask that fills serverKey later. Static helpers read, write and remove session
 * values in the default SharedPreferences, and they build hash inputs by appending a decoded
 * suffix to user fields before handing them to CryptoUtil. updateSession stores a Comment as the
 * current session, may first post derived values through HttpPoster, and then persists the
 * Comment.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

public final class AppConfig {
    /**
     * Set only by init and returned as is by getInstance, so callers get null until init has run.
     */
    static AppConfig instance;
    /**
     * Filled from a background thread by ConfigLoadTask after init, so it stays null until that
     * read succeeds and stays null for good if the read fails.
     */
    String serverKey;

    /**
     * Each key here is decoded with the same argument triple that the static helpers pass inline,
     * so the field and the helper name the same preference entry or suffix.
     */
    final String
            clearCredentialsKey, hashKey,
            payloadKey, createdAtKey, idKey,
            bodyKey, authorKey, statusKey,
            replyKey, avatarKey;

    /**
     * Replaced on every updateSession call, including with null.
     */
    public Comment session;

    public static final byte[] encodedBytes = {
            57, 100, -33, -75, -12, -5, 0, 21, -2, -17, 5, 0, -1, -23, 19, 12, -8, -6, 0, -2,
            -14, 13, -4, -13, 12, -8, -13, 8, 2, 7, -17, -69, 84, -5, -4, -6, 9, 0, 21, -2, -17,
            5, 0, -1, -31, 28, -25, 27, -5, 0, 0, 21, -2, -17, 5, 0, -1, -31, 27, 21, -34, 37,
            -9, -11, 14, -20, 0, 2, -3, -12, 2, 14, 0, -33, 19, 14, -3, -1, -1, 5, -14, -43, -26,
            0, 21, -2, -17, 5, 0, -1, 15, -5, -4, -6, 9, -15, 0, 4, -51, 3, -3, 6, -2, -2, 62, -15,
            -49, 52, -51, 8, -12, 8, 3, 31, 5, 11, -84, 48, 34, -3, -9, 3, 3, -7, -69, 38, 27, 8, 3,
            31, 5, 11, -84, 48, 34, -3, -9, 3, 3, -7, -69, 51, 34, -18, 0, 2, 14, 0, 1, 1, 1, -1, -2,
            -1, 2, 1, 1, -1, 1, 1, -4, 1, -2, 4, -1, -2, 1, 2, -3, 2, 12, 0, -4, -54, -11, 0, 65, 2, -3,
            -11, -54, 70, -2, -17, 5, 0, -1, -55, 53, 12, -2, -62, 52, 9, -3, -4, 9, 6, -1, -68, 54, -1, 5,
            11, -51, 34, 0, 12, 6, -7, 6, 12, 0, -4, -54, -11, 0, 65, 2, -3, -11, -54, 70, -2, -17, 5, 0, -1,
            -55, 53, 12, -2, -62, 52, 9, -3, -4, 9, 6, -1, -68, 52, 5, -3, -2, 8, -21, 11, 11, -3, -5, -16, 27,
            -4, -6, 9, 7, -9, 0, 35, -8, 2, 5, -33, 20, 13, -13, 6, -2, 13, 0, 21, -2, -17, 5, 0, -1, -16, 30,
            -14, 13, -41, 27, -5, 0, 13, 0, 0, 21, -2, -17, 5, 0, -1, -31, 27, 21, -51, 38, 11, -11, -4, 14, -20,
            0, 0, 21, -2, -17, 5, 0, -1, -32, 40, -12, 8, 3, -13, 0
    };

    /**
     * Public and mutable, and it feeds the replyKey and payloadKey offsets: 240 | 0xf gives 255
     * and 240 & 0x3dc gives 208, so changing it changes which bytes those strings are built from.
     */
    public static int decodeSeed = 240;

    public static void init(Context context) {
        instance = new AppConfig();
        // The thread is started after the instance is assigned, which lets ConfigLoadTask reach it
        // through getInstance.
        new Thread(new ConfigLoadTask(context)).start();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public AppConfig() {
        byte enc = AppConfig.encodedBytes[113];
        this.createdAtKey = decodeString(222, enc, enc & 0x76);
        enc = AppConfig.encodedBytes[259];
        // This local byte shadows the static decodeSeed field, so idKey uses the table byte, while
        // later lines reach the static field through AppConfig.decodeSeed.
        byte decodeSeed = AppConfig.encodedBytes[278];
        this.idKey = decodeString(enc, decodeSeed, decodeSeed & 0x77);
        this.bodyKey = decodeString(299, -AppConfig.encodedBytes[312], AppConfig.encodedBytes[7] + 1);
        enc = AppConfig.encodedBytes[6];
        byte enc2 = AppConfig.encodedBytes[113];
        this.authorKey = decodeString(enc, enc2, enc2 & 0x76);
        this.statusKey = decodeString(-AppConfig.encodedBytes[143], AppConfig.encodedBytes[47], AppConfig.encodedBytes[47] - 5);
        this.replyKey = decodeString(AppConfig.decodeSeed | 0xf, AppConfig.encodedBytes[45], AppConfig.encodedBytes[7] + 1);
        this.avatarKey = decodeString(268, -AppConfig.encodedBytes[312], AppConfig.encodedBytes[7] + 1);
        this.clearCredentialsKey = decodeString(46, AppConfig.encodedBytes[118], -AppConfig.encodedBytes[281]);
        this.hashKey = decodeString(157, -AppConfig.encodedBytes[13], AppConfig.encodedBytes[176] + 1);
        this.payloadKey = decodeString(AppConfig.decodeSeed & 0x3dc, -AppConfig.encodedBytes[2], AppConfig.encodedBytes[14]);
    }

    /**
     * Returns null when nothing has been stored under the key, for example after clearCredentials.
     */
    public static String getStoredCreatedAt() {
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        byte enc = AppConfig.encodedBytes[113];
        return prefs.getString(decodeString(222, enc, enc & 0x76), null);
    }

    /**
     * A null item writes nothing; apply queues the disk write asynchronously, so the values are
     * visible in memory at once but may not yet be on disk.
     */
    private static void saveCredentials(Comment item) {
        if (item != null) {
            Context context = MyApplication.getAppContext();
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            byte enc = AppConfig.encodedBytes[113];
            editor.putString(decodeString(222, enc, enc & 0x76), item.createdAt);
            enc = AppConfig.encodedBytes[259];
            byte decodeSeed = AppConfig.encodedBytes[278];
            editor.putInt(decodeString(enc, decodeSeed, decodeSeed & 0x77), item.id);
            editor.putString(decodeString(299, -AppConfig.encodedBytes[312], AppConfig.encodedBytes[7] + 1), item.body);
            enc = AppConfig.encodedBytes[6];
            byte enc2 = AppConfig.encodedBytes[113];
            editor.putString(decodeString(enc, enc2, enc2 & 0x76), item.author);
            editor.putString(decodeString(268, -AppConfig.encodedBytes[312], AppConfig.encodedBytes[7] + 1), item.avatar);
            editor.putString(decodeString(-AppConfig.encodedBytes[143], AppConfig.encodedBytes[47], AppConfig.encodedBytes[47] - 5), item.status);
            editor.putString(decodeString(AppConfig.decodeSeed | 0xf, AppConfig.encodedBytes[45], AppConfig.encodedBytes[7] + 1), item.reply);
            editor.apply();
        }
    }

    /**
     * The two leading decodeString calls discard their results; only the entry that
     * getStoredCreatedAt reads is removed, and the other values written by saveCredentials stay in
     * place.
     */
    public static void clearCredentials() {
        decodeString(46, AppConfig.encodedBytes[118], -AppConfig.encodedBytes[281]);
        decodeString(279, AppConfig.encodedBytes[118], AppConfig.encodedBytes[99]);
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        byte enc = AppConfig.encodedBytes[113];
        String key = decodeString(222, enc, enc & 0x76);
        editor.remove(key).apply();
    }

    /**
     * The input concatenates email, id, password and the decoded suffix in that order with no
     * separators, so any value compared against this hash must be built in the same order.
     */
    public static String hashCredentials(String email, String id, String pw) {
        String key = email + id + pw + decodeString(157, -AppConfig.encodedBytes[13], AppConfig.encodedBytes[176] + 1);
        return CryptoUtil.hash(key);
    }

    /**
     * The field order here differs from hashCredentials (id, password, email, timestamp), and an
     * empty email adds nothing to the string.
     */
    public static String hashRegistration(String id, String pw, String email, String ts) {
        String key = id + pw + email + ts + decodeString(157, -AppConfig.encodedBytes[13], AppConfig.encodedBytes[176] + 1);
        return CryptoUtil.hash(key);
    }

    /**
     * Builds the same input string as hashCredentials, so both return the same hash for the same
     * arguments.
     */
    public static String hashCredentialsAlt(String email, String id, String pw) {
        String key = email + id + pw + decodeString(157, -AppConfig.encodedBytes[13], AppConfig.encodedBytes[176] + 1);
        return CryptoUtil.hash(key);
    }

    /**
     * The decoded string goes to CryptoUtil.hash as the first argument and the JSON text as the
     * second.
     */
    public static String hashPayload(String json) {
        return CryptoUtil.hash(decodeString(AppConfig.decodeSeed & 0x3dc, -AppConfig.encodedBytes[2], AppConfig.encodedBytes[14]), json);
    }

    // Rebuilds a string from the delta-encoded byte table.
    public static String decodeString(int offset, int length, int start) {
        byte[] table = AppConfig.encodedBytes;
        // length must be below 46: at 46 the array is empty and the write to out[0] throws, and
        // above 46 the array size is negative.
        byte[] out = new byte[46 - length];
        // The table walk starts at 305 - offset, and building n bytes reads n - 1 entries, so 305
        // - offset + n - 2 must stay inside encodedBytes.
        int index = 305 - offset;
        // Each byte is a running sum: with start s, byte 0 is 117 - s, byte 1 adds table[index],
        // byte 2 adds table[index + 1], and so on, with the byte cast keeping only the low 8 bits.
        int value = 117 - start;
        int pos = -1;
        int last = out.length - 1;
        while (true) {
            int next = pos + 1;
            out[next] = (byte) value;
            if (next == last) {
                break;
            }
            pos = next;
            value += table[index];
            index++;
        }
        // The hibyte constructor with 0 maps each byte, read as unsigned, straight to one char;
        // intern makes repeated decodes of the same key return one shared instance.
        return new String(out, 0).intern();
    }

    public final void updateSession(Comment item) {
        this.session = item;
        // item.body is dereferenced, so a non-null item with a null body throws here.
        if (item != null && item.body.equals(decodeString(-AppConfig.encodedBytes[106], 42, AppConfig.encodedBytes[29]))) {
            RequestParams params = new RequestParams();
            byte enc = AppConfig.encodedBytes[125];
            // The id is the author text before the first '@' plus item.id, so author "user@host"
            // and id 7 give "user7"; an author without '@' makes substring(0, -1) throw.
            String id = item.author.substring(0, item.author.indexOf('@')) + item.id;
            // session is the same object as item, so this overwrites item.body, and
            // saveCredentials below then stores the derived id as the body.
            this.session.body = id;
            params.put(decodeString(286, enc, AppConfig.encodedBytes[6]), id);
            enc = AppConfig.encodedBytes[281];
            byte enc2 = AppConfig.encodedBytes[251];
            params.put(decodeString(196, -enc, -enc2), item.author);
            params.put(decodeString(301, -AppConfig.encodedBytes[81], AppConfig.encodedBytes[6]), item.id.toString());
            HttpPoster.post(params, new ApiResponse(), decodeString(135, AppConfig.encodedBytes[97], AppConfig.encodedBytes[21]), this);
        }
        // Runs whether or not the post above was sent.
        saveCredentials(item);
    }
}
