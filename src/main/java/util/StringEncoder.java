/*
 * URLEncoder applies form encoding, so spaces become + rather than %20; on an encoding error the
 * raw value is returned.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringEncoder {
    /** URL-encoded (UTF-8) for the share link; null stays null. */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
