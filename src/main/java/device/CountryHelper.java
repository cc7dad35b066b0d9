/*
 * Picks a country code from telephony data with a locale fallback.
 */
package device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryHelper {
    /** Upper-case ISO country of the SIM, else of the network, else of the default locale. */
    public static String getCountryCode(Context context) {
        String code = null;
        // Getting the telephony service or calling it may throw. The exception is printed, and the
        // locale fallback below still runs.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Never returns null. A SIM code of "us" gives "US", and when the SIM, the network and the
        // locale all lack a country the result is "". The English locale keeps upper-casing free
        // of language-specific rules.
        return code == null ? "" : code.toUpperCase(Locale.ENGLISH);
    }
}
