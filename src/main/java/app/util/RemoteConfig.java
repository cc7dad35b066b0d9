/*
 * Turns remote config strings held by AdUrlBuilder into typed values. Every getter passes its key
 * and a fixed default to flag or number, and both fall back to that default when the string is
 * empty or unusable. Each call reads the store again, and no value is kept in this class. The
 * defaultKeys and noValues arrays pair a subset of the flag keys with the same defaults their
 * getters use, so a caller can walk them together.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdUrlBuilder;

/**
 * Values of the remote config, as cached in the ad library's settings store (AdUrlBuilder), each with the
 * default used while none has been fetched. Flags are stored as "true"/"false" or "1"/"0".
 */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";

    /**
     * The stored strings are the lookup names, so renaming a value here makes reads find nothing
     * and fall back to their defaults.
     */
    public static final String KEY_TIMEOUT_A = "ad_load_timeout_ms";
    public static final String KEY_TIMEOUT_B = "ad_expire_ms";
    public static final String KEY_TOKEN = "ad_token_valid";
    public static final String KEY_FLAG_L = "lock_ad_enabled";
    public static final String KEY_FLAG_N = "auto_pause_setting_enabled";
    public static final String KEY_FLAG_P = "new_guide_layout";
    public static final String KEY_FLAG_Q = "alternate_product";
    public static final String KEY_FLAG_S = "permission_pages_enabled";
    public static final String KEY_FLAG_X = "weather_humidity";
    public static final String KEY_FLAG_Y = "audit_layout";
    public static final String KEY_AUTO_SUSPEND = "auto_suspend_enabled";
    public static final String KEY_ALWAYS = "step_tracking_enabled";
    public static final String KEY_NEVER = "low_power_location";
    public static final String KEY_AUTO_PAUSE = "auto_pause_enabled";
    public static final String KEY_STEP_TRACKER = "step_tracker_setting";
    public static final String KEY_IAP = "guide_iap_enabled";
    public static final String KEY_WEATHER = "weather_enabled";
    public static final String KEY_DRINK = "drink_reminder";
    public static final String KEY_SLEEP = "sleep_reminder";
    public static final String KEY_WEATHER_ALERT = "weather_alert";
    public static final String KEY_SPORT = "sport_flag";
    public static final String KEY_NIGHT = "night_mode";
    public static final String KEY_VIBRATE = "vibrate";
    public static final String KEY_SAVE_DELAY = "result_save_delay_ms";
    public static final String KEY_SPLASH_STAY = "splash_max_stay_ms";
    public static final String KEY_WEATHER_WINDOW = "weather_cache_ms";
    public static final String KEY_LOG_HIGH = "consent_level_high";
    public static final String KEY_LOG_LOW = "consent_level_low";

    /** The keys the A/B debug dialog lists, and the default of each. */
    public static final String[] defaultKeys = {KEY_FLAG_L, KEY_FLAG_N, KEY_FLAG_P, KEY_FLAG_Q, KEY_FLAG_S,
            KEY_FLAG_X, KEY_FLAG_Y, KEY_AUTO_SUSPEND, KEY_ALWAYS, KEY_NEVER, KEY_IAP, KEY_WEATHER};
    /**
     * Indexed in step with defaultKeys, so entry i is the default for key i. For example, index 1
     * pairs auto_pause_setting_enabled with true and index 9 pairs low_power_location with false,
     * matching isFlagNEnabled and isNeverEnabled. Both arrays must keep the same length and order.
     */
    public static final boolean[] noValues = {false, true, false, false, false,
            true, false, true, true, false, true, true};

    /** The unit setting's counter of the debug unit check boxes (UnitPreference). */
    public static int flagCounter = 1;

    /**
     * An empty or missing string returns def. Any other string is true only when it is "true" in
     * any case or exactly "1", so "TRUE" gives true while "yes", "0" or " 1" give false.
     */
    private static boolean flag(Context context, String key, boolean def) {
        String value = AdUrlBuilder.getString(context, key, "");
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Spaces around the value are trimmed first, so " 5000 " gives 5000. Text such as "5s", a
     * number beyond the long range, or a blank "  " that trims to nothing throws
     * NumberFormatException and yields def.
     */
    private static long number(Context context, String key, long def) {
        String value = AdUrlBuilder.getString(context, key, "");
        try {
            return TextUtils.isEmpty(value) ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** How long an ad request may load before it is given up. */
    public static long getTimeoutA(Context context) {
        // The default of 30,000 ms is 30 seconds.
        return number(context, KEY_TIMEOUT_A, 30_000L);
    }

    /** How long a loaded ad stays fresh. */
    public static long getTimeoutB(Context context) {
        // The default of 3,600,000 ms is one hour.
        return number(context, KEY_TIMEOUT_B, 3_600_000L);
    }

    /**
     * Defaults to false, so the token reads as not valid until a value is stored.
     */
    public static boolean isTokenValid(Context context) {
        return flag(context, KEY_TOKEN, false);
    }

    public static boolean isFlagLEnabled(Context context) {
        return flag(context, KEY_FLAG_L, false);
    }

    /**
     * Reads auto_suspend_enabled, not lock_ad_enabled, and is true when the key is unset.
     */
    public static boolean isFlagLSet(Context context) {
        return flag(context, KEY_AUTO_SUSPEND, true);
    }

    public static boolean isFlagNEnabled(Context context) {
        return flag(context, KEY_FLAG_N, true);
    }

    public static boolean isFlagPEnabled(Context context) {
        return flag(context, KEY_FLAG_P, false);
    }

    public static boolean isFlagQEnabled(Context context) {
        return flag(context, KEY_FLAG_Q, false);
    }

    public static boolean isFlagSSet(Context context) {
        return flag(context, KEY_FLAG_S, false);
    }

    /**
     * True while weather_humidity is unset, because its default is true; a stored "false" or "0"
     * makes it false.
     */
    public static boolean isFlagXMissing(Context context) {
        return flag(context, KEY_FLAG_X, true);
    }

    public static boolean isFlagYEnabled(Context context) {
        return flag(context, KEY_FLAG_Y, false);
    }

    public static boolean isAlwaysEnabled(Context context) {
        return flag(context, KEY_ALWAYS, true);
    }

    public static boolean isNeverEnabled(Context context) {
        return flag(context, KEY_NEVER, false);
    }

    public static boolean isAutoPauseEnabled(Context context) {
        return flag(context, KEY_AUTO_PAUSE, true);
    }

    public static boolean isStepTrackerEnabled(Context context) {
        return flag(context, KEY_STEP_TRACKER, true);
    }

    public static boolean isIapEnabled(Context context) {
        return flag(context, KEY_IAP, true);
    }

    public static boolean isWeatherEnabled(Context context) {
        return flag(context, KEY_WEATHER, true);
    }

    public static boolean isDrinkReminderEnabled(Context context) {
        return flag(context, KEY_DRINK, false);
    }

    public static boolean isSleepReminderEnabled(Context context) {
        return flag(context, KEY_SLEEP, false);
    }

    public static boolean isWeatherAlertEnabled(Context context) {
        return flag(context, KEY_WEATHER_ALERT, false);
    }

    public static boolean isSportFlagEnabled(Context context) {
        return flag(context, KEY_SPORT, false);
    }

    public static boolean isNightModeEnabled(Context context) {
        return flag(context, KEY_NIGHT, false);
    }

    public static boolean isVibrateEnabled(Context context) {
        return flag(context, KEY_VIBRATE, false);
    }

    /** Reads the flag {@code key}, logs it, and returns it. */
    public static boolean logAndCompareFlag(Context context, String key, boolean def) {
        // Parses exactly as the getters do, so the logged value matches what a getter with this
        // default returns.
        boolean value = flag(context, key, def);
        Log.d(TAG, key + " = " + value + " (default " + def + ")");
        return value;
    }

    /** The delay of the result page's saving animation; 0 when none is set. */
    public static long getCachedLong(Context context) {
        // Unparsable strings also give 0 through number.
        return number(context, KEY_SAVE_DELAY, 0L);
    }

    /** The splash page's longest stay; 0 when none is set. */
    public static long getStoredLong(Context context) {
        return number(context, KEY_SPLASH_STAY, 0L);
    }

    /** How long a fetched weather stays in the cache. */
    public static long getWindowMs(Context context) {
        // 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
        return number(context, KEY_WEATHER_WINDOW, 30 * 60 * 1000L);
    }

    public static int getHighLogLevel(Context context) {
        // Unset or unparsable values give level 0.
        return (int) number(context, KEY_LOG_HIGH, 0L);
    }

    public static int getLowLogLevel(Context context) {
        return (int) number(context, KEY_LOG_LOW, 0L);
    }
}
