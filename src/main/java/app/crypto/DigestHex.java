/*
 * Hashes a string with a MessageDigest whose algorithm name comes from StringDecoder, then renders
 * the digest as two characters per byte, high nibble first, looked up in HEX_CHARS.
 */
package app.crypto;

import app.util2.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHex {

    /**
     * Must hold at least 16 characters, because appendHexByte indexes it with values from 0 to 15.
     */
    private static final String HEX_CHARS = StringDecoder.decode("", "");

    public String hashString(String message) {
        try {
            MessageDigest hash = MessageDigest.getInstance(StringDecoder.decode("", ""));
            hash.update(message.getBytes(), 0, message.getBytes().length);

            return toHex(hash.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the algorithm is unavailable, so the caller gets an empty string.
        return "";
    }

    public String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }

        StringBuffer plainStringBuffer = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            appendHexByte(plainStringBuffer, buffer[i]);
        }
        return plainStringBuffer.toString();
    }

    private void appendHexByte(StringBuffer sb, byte b) {
        // Masking with 15 after the shift drops the sign-extended bits, so byte -1 gives index 15
        // twice rather than a negative index.
        sb.append(HEX_CHARS.charAt((b >> 4) & 15));
        sb.append(HEX_CHARS.charAt(b & 15));
    }

}
