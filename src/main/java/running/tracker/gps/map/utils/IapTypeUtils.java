/*
 * Reads two onboarding purchase-page settings through AdUrlBuilder.getInt. Both default to 0 when
 * nothing is stored, and 0 routes to the main page.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import app.ads.AdUrlBuilder;

/** Which purchase page the onboarding shows, as the remote config sets it (2 = the guide page; other values go to main). */
public class IapTypeUtils {
    /**
     * These keys must match the ones the stored configuration uses.
     */
    private static final String KEY_WELCOME_TYPE = "welcome_iap_type";
    private static final String KEY_FAILED_TYPE = "iap_failed_type";

    public static int getWelcomeIapType(Context context) {
        return AdUrlBuilder.getInt(context, KEY_WELCOME_TYPE, 0);
    }

    public static int getIapFailedType(Context context) {
        return AdUrlBuilder.getInt(context, KEY_FAILED_TYPE, 0);
    }
}
