package app.ui;

import org.apache.http.message.BasicNameValuePair;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the photo editor SDK's request signer: it adds a "signature" parameter, the hex
 * SHA-256 of the parameters sorted by name and the secret.
 */
final class ParamSigner {
    private ParamSigner() {
    }

    static void sign(List<BasicNameValuePair> params, String secret) throws NoSuchAlgorithmException {
        List<BasicNameValuePair> sorted = new ArrayList<BasicNameValuePair>(params);
        Collections.sort(sorted, new Comparator<BasicNameValuePair>() {
            @Override
            public int compare(BasicNameValuePair a, BasicNameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder text = new StringBuilder();
        for (BasicNameValuePair pair : sorted) {
            text.append(pair.getName()).append('=').append(pair.getValue());
        }
        text.append(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes())) {
            hex.append(String.format("%02x", b));
        }
        params.add(new BasicNameValuePair("signature", hex.toString()));
    }
}
