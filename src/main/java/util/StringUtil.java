/*
 * TextUtils.isEmpty counts null as empty, e.g. ("run", "5k") gives run_5k and (null, "5k") gives
 * 5k; when both are empty, value is returned as it is.
 */
package util;

import android.text.TextUtils;

public class StringUtil {
    /** {@code prefix} and {@code value} joined by "_", or whichever one is not empty. */
    public static String combine(String prefix, String value) {
        if (TextUtils.isEmpty(prefix)) {
            return value;
        }
        if (TextUtils.isEmpty(value)) {
            return prefix;
        }
        return prefix + "_" + value;
    }
}
