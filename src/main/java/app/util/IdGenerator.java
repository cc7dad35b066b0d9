/*
 * Builds identifiers by hashing a random UUID combined with the current time, and renders digests
 * as hex using a nibble lookup table. generateId feeds hash, which feeds bytesToHex and appendHex;
 * every failure path returns an empty string rather than throwing.
 */
package app.util;

import android.text.TextUtils;

import app.util2.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class IdGenerator {

    // 16 个字符，按半字节取值
    private static final String hexChars = StringDecoder.decode("", "");

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift undoes sign extension: byte -1 gives -1 >> 4 = -1, and & 0x0f
        // turns both halves into index 15.
        sb.append(hexChars.charAt((b >> 4) & 0x0f));
        sb.append(hexChars.charAt(b & 0x0f));
    }

    public static String generateId() {
        String s = "";
        try {
            s = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(s)) {
                // replaceAll treats the pattern as a regular expression.
                s = s.replaceAll(StringDecoder.decode("", ""), "");
            }
            s = s + StringDecoder.decode("", "") + System.currentTimeMillis();
            return hash(s);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hash(String s) {
        if (s == null) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            // getBytes uses the platform default charset.
            messageDigest.update(s.getBytes(), 0, s.getBytes().length);
            return bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String bytesToHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            appendHex(sb, bArr[i]);
        }
        return sb.toString();
    }
}
