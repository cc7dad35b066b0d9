/*
 * Streams a file through MessageDigest in 8 KB chunks and turns the digest into hex text.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    /** Lower-case hex MD5 of the file's bytes, or "" when it cannot be read. */
    public static String md5Of(File file) {
        // Null, a missing file and a directory all give "", the same as a read failure, so callers
        // cannot tell these cases apart.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0 to 255 so each byte prints as two
                // digits, e.g. -1 becomes ff; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
