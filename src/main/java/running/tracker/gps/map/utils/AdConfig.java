/*
 * Reads the banner and gift ad settings from SettingsStore under fixed keys, giving the built-in
 * default when a key is missing.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import app.util.SettingsStore;

/** Ad settings of the remote configuration, as last stored, with the defaults used before any fetch. */
public class AdConfig {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, thirty minutes.
     */
    private static final long DEFAULT_BANNER_EXPIRE_MS = 30 * 60 * 1000L;
    /**
     * 60,000 ms, one minute.
     */
    private static final long DEFAULT_BANNER_INTERVAL_MS = 60 * 1000L;

    public static long getBannerExpireTime(Context context) {
        return SettingsStore.getLong(context, "remote_banner_expire_time", DEFAULT_BANNER_EXPIRE_MS);
    }

    public static long getBannerRequestInterval(Context context) {
        return SettingsStore.getLong(context, "remote_banner_request_interval", DEFAULT_BANNER_INTERVAL_MS);
    }

    public static String getBannerAdConfig(Context context) {
        // The empty string means no banner configuration was stored.
        return SettingsStore.getString(context, "remote_banner_ad_config", "");
    }

    public static boolean isGiftEnabled(Context context) {
        return SettingsStore.getBoolean(context, "remote_gift_enabled", false);
    }
}
