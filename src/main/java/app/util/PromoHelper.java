/*
 * Reads the profile promotion switch from the string that AdUrlBuilder holds.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdUrlBuilder;

public class PromoHelper {
    private static final String KEY_PROMO = "profile_promo_enabled";

    /** Whether the remote config turns the profile promotion banner on. */
    public static boolean isPromoEnabled(Context context) {
        String value = AdUrlBuilder.getString(context, KEY_PROMO, "");
        // Only "true" in any case or exactly "1" turns it on; a missing or empty value, "0" or
        // "yes" all give false.
        return !TextUtils.isEmpty(value) && ("true".equalsIgnoreCase(value) || "1".equals(value));
    }
}
