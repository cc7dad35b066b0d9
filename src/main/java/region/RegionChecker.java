package region;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.util.LocaleUtil;
import device.CountryHelper;

public class RegionChecker {
    public static final RegionChecker INSTANCE = new RegionChecker();

    /** Countries whose privacy rules (GDPR) call for the consent wording. */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    private RegionChecker() {
    }

    /** Whether the device is set up for the domestic (Chinese) market. */
    public boolean isDomestic(Context context) {
        return LocaleUtil.isChinaLocale(context);
    }

    public boolean isInRegion(Context context) {
        return GDPR_COUNTRIES.contains(CountryHelper.getCountryCode(context));
    }
}
