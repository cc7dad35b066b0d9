/*
 * Computes the MD5 digest of a string's bytes and renders byte arrays as lowercase hex, two
 * characters per byte.
 */
package workout.audio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Utils {
    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // The arithmetic shift keeps the sign bits, so masking with 15 is what isolates the high
        // nibble: byte -1 yields 15 and then 15, written "ff".
        stringBuffer.append("0123456789abcdef".charAt((b >> 4) & 15));
        stringBuffer.append("0123456789abcdef".charAt(b & 15));
    }

    public static String md5(String text) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes(), 0, text.getBytes().length);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty result stands for an unavailable MD5 algorithm.
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(stringBuffer, bytes[i]);
        }
        return stringBuffer.toString();
    }
}
