/*
 * Reads ad-related switches and numbers for a Context through AdUrlBuilder.getString, comparing
 * each stored string with a constant from StringDecoder. Many boolean getters first let a
 * non-release build force the answer through a nullable SettingsFlags field, and most turn
 * exceptions into a fixed fallback. The intervals, config version, end time, whitelist value,
 * display state and load state are cached in static fields once a usable value is read, and are
 * then served from memory for the life of the process. All of these cached getters except
 * isLoadAllowed hold the class monitor while they read and fill the cache.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdUrlBuilder;
import build.BuildChecker;
import app.lorlavel.Logger;
import config.SettingsFlags;
import app.util2.StringDecoder;

public class UnitSettings {
    /**
     * Keys passed to AdUrlBuilder.getString, filled in by the static block below when the class
     * loads.
     */
    private static final String KEY_LEGACY;
    private static final String KEY_START_TIME;
    private static final String KEY_END_TIME;
    private static final String KEY_LOAD_STATE;
    private static final String KEY_DISPLAY_STATE;
    private static final String KEY_CONFIG_VERSION;
    private static final String KEY_WHITELIST;
    private static final String KEY_REFRESH_INTERVAL;
    private static final String KEY_REQUEST_INTERVAL;
    private static final String KEY_CHECK_INTERVAL;
    private static final String KEY_REPORT;
    private static final String KEY_NOTIFICATION;
    private static final String KEY_PRELOAD;
    private static final String KEY_VIDEO;
    private static final String KEY_INTERSTITIAL;
    private static final String KEY_LOG;
    private static final String KEY_POPUP;
    private static final String KEY_PUSH;
    private static final String KEY_FEED;
    private static final String KEY_EXTENDED_LIMIT;
    private static final String KEY_RETRY;
    private static final String KEY_CACHE;
    private static final String KEY_BANNER;
    private static final String KEY_NATIVE;
    private static final String KEY_STATS;
    private static final String KEY_RESERVED;
    private static final String KEY_AUTO_REFRESH;
    /**
     * Returned when there is no Context, in test mode, or when the stored version is not a valid
     * Long, and its text form is also the default passed to getString.
     */
    public static final Long DEFAULT_CONFIG_VERSION = 20211001L;
    public static final String[] EMPTY_VALUES = new String[0];
    public static final String[] DEFAULT_VALUES = new String[]{StringDecoder.decode("", "")};
    /**
     * Public and mutable, and getMode returns it as is without any change made in this class.
     */
    public static int mode = 0;
    public static int status = 0;
    // 0 = not read yet, 1 = disabled, 2 = allowed
    private static int loadState = 0;
    /**
     * A value of -1 means not cached. getEndTime stores every value it parses but reuses it only
     * when it is positive.
     */
    private static Long endTime = -1L;
    /**
     * A value of 0 means not cached. getConfigVersion reuses it only when it is above zero, so a
     * stored 0 or negative version is read again on every call.
     */
    public static Long configVersion = 0L;
    // 0 = not read yet, 1 = disabled, 2 = allowed
    public static int displayState = 0;
    /**
     * Stays null or empty until getString returns a non-empty value, so an empty stored value is
     * read again on every isWhitelisted call.
     */
    private static String whitelistValue = null;
    /**
     * A value of -1 means not yet read. getRefreshInterval fills it with the stored number or with
     * 1800000.
     */
    private static long refreshInterval = -1L;
    /**
     * A value of -1 means not yet read. getRequestInterval fills it with the stored number or with
     * 1800000.
     */
    private static long requestInterval = -1L;
    /**
     * A value of -1 means not yet read. getCheckInterval fills it with the stored number or with
     * 3600000.
     */
    private static long checkInterval = -1L;

    static {
        // Every key is resolved once here when the class loads, before any method can use it.
        KEY_LEGACY = StringDecoder.decode("", "");
        KEY_START_TIME = StringDecoder.decode("", "");
        KEY_END_TIME = StringDecoder.decode("", "");
        KEY_LOAD_STATE = StringDecoder.decode("", "");
        KEY_DISPLAY_STATE = StringDecoder.decode("", "");
        KEY_CONFIG_VERSION = StringDecoder.decode("", "");
        KEY_WHITELIST = StringDecoder.decode("", "");
        KEY_REFRESH_INTERVAL = StringDecoder.decode("", "");
        KEY_REQUEST_INTERVAL = StringDecoder.decode("", "");
        KEY_CHECK_INTERVAL = StringDecoder.decode("", "");
        KEY_REPORT = StringDecoder.decode("", "");
        KEY_NOTIFICATION = StringDecoder.decode("", "");
        KEY_PRELOAD = StringDecoder.decode("", "");
        KEY_VIDEO = StringDecoder.decode("", "");
        KEY_INTERSTITIAL = StringDecoder.decode("", "");
        KEY_LOG = StringDecoder.decode("", "");
        KEY_POPUP = StringDecoder.decode("", "");
        KEY_PUSH = StringDecoder.decode("", "");
        KEY_FEED = StringDecoder.decode("", "");
        KEY_EXTENDED_LIMIT = StringDecoder.decode("", "");
        KEY_RETRY = StringDecoder.decode("", "");
        KEY_CACHE = StringDecoder.decode("", "");
        KEY_BANNER = StringDecoder.decode("", "");
        KEY_NATIVE = StringDecoder.decode("", "");
        KEY_STATS = StringDecoder.decode("", "");
        KEY_RESERVED = StringDecoder.decode("", "");
        KEY_AUTO_REFRESH = StringDecoder.decode("", "");
    }

    public static boolean isPreloadEnabled(Context context) {
        try {
            // In non-release builds a non-null SettingsFlags.preloadEnabled decides the result. A
            // null falls through to the stored value, as in the other getters that repeat this
            // check.
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.preloadEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            // Enabled only when the stored value, or the default when the key is absent, equals
            // the expected constant. Any exception gives false.
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_PRELOAD, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isExtendedLimit(Context context) {
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.extendedLimit;
                if (bool != null) {
                    return bool;
                }
            }
            // Uses String.equals on the result, so if getString returned null the call would throw
            // and the catch would give false.
            return AdUrlBuilder.getString(context, KEY_EXTENDED_LIMIT, StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCacheEnabled(Context context) {
        try {
            // No SettingsFlags override here, so release and non-release builds both go by the
            // stored value.
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_CACHE, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isRetryEnabled(Context context) {
        try {
            // Same plain stored-value comparison as isCacheEnabled, with false on any exception.
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_RETRY, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAutoRefreshEnabled(Context context) {
        boolean equals;
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.autoRefreshEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            String value = AdUrlBuilder.getString(context, KEY_AUTO_REFRESH, StringDecoder.decode("", ""));
            // An empty value counts as enabled here. Only a non-empty value that differs from the
            // constant turns auto-refresh off.
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, StringDecoder.decode("", ""))) {
                equals = false;
                return equals;
            }
            equals = true;
            return equals;
        } catch (Exception e) {
            e.printStackTrace();
            // Failure leaves auto-refresh on, where most getters in this class return false.
            return true;
        }
    }

    public static boolean isReportEnabled(Context context) {
        // A null Context counts as enabled without reading anything. There is no try block, so
        // exceptions from getString reach the caller.
        if (context == null) {
            return true;
        }
        return TextUtils.equals(AdUrlBuilder.getString(context, KEY_REPORT, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
    }

    public static boolean isSwitchOn(Context context, String key, boolean defaultValue) {
        try {
            // The default passed to getString depends on defaultValue, so a missing key yields the
            // constant that matches the requested default.
            String value = AdUrlBuilder.getString(context, key, defaultValue ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            // Logs the key, the value read and the requested default through Logger.logError on
            // every call.
            Logger.logError(StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + value + StringDecoder.decode("", "") + defaultValue, StringDecoder.decode("", ""));
            return StringDecoder.decode("", "").equals(value);
        } catch (Throwable unused) {
            return defaultValue;
        }
    }

    private static boolean isOnValue(String str) {
        // Shared by isWhitelisted for both the cached and the freshly read value.
        return StringDecoder.decode("", "").equals(str);
    }

    private static synchronized boolean isTestMode(Context context) {
        // The synchronized modifier and this block take the same class monitor, which Java lets a
        // thread enter again, so callers that already hold it do not block.
        synchronized (UnitSettings.class) {
            // Test mode can be on only when UnitPreference.releaseMode is set. It then comes from
            // a boolean in SettingsStore that defaults to false.
            if (!UnitPreference.releaseMode) {
                return false;
            }
            return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false);
        }
    }

    public static long getRequestInterval(Context context) {
        long interval;
        synchronized (UnitSettings.class) {
            if (context != null) {
                // Test mode returns 180000 on every call and leaves the cache alone, so after test
                // mode is turned off the stored value is still read.
                if (isTestMode(context)) {
                    if (UnitPreference.releaseMode) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                    return 180000L;
                }
                // After the first read the cached value is returned, even if the stored setting
                // later changes.
                if (requestInterval != -1) {
                    return requestInterval;
                }
                String value = AdUrlBuilder.getString(context, KEY_REQUEST_INTERVAL, "");
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + value);
                }
                // Only a non-empty all-digit string is parsed. "600000" becomes 600000, while
                // "10m" or "-5" fall back to 1800000, and that fallback is cached too.
                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                    interval = Long.parseLong(value);
                    requestInterval = interval;
                } else {
                    interval = 1800000;
                    requestInterval = interval;
                }
                return interval;
            }
        }
        // A null Context bypasses both test mode and the cache and gets the default directly.
        return 1800000L;
    }

    public static long getRefreshInterval(Context context) {
        long interval;
        synchronized (UnitSettings.class) {
            if (context != null) {
                // Same test-mode shortcut, caching and fallback as getRequestInterval, but using
                // the refreshInterval field.
                if (isTestMode(context)) {
                    if (UnitPreference.releaseMode) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                    return 180000L;
                }
                if (refreshInterval != -1) {
                    return refreshInterval;
                }
                String value = AdUrlBuilder.getString(context, KEY_REFRESH_INTERVAL, "");
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + value);
                }
                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                    interval = Long.parseLong(value);
                    refreshInterval = interval;
                } else {
                    interval = 1800000;
                    refreshInterval = interval;
                }
                return interval;
            }
        }
        return 1800000L;
    }

    public static synchronized Long getConfigVersion(Context context) {
        synchronized (UnitSettings.class) {
            if (context == null) {
                return DEFAULT_CONFIG_VERSION;
            }
            // Test mode forces the default without caching it.
            if (isTestMode(context)) {
                return DEFAULT_CONFIG_VERSION;
            }
            if (configVersion.longValue() > 0) {
                return configVersion;
            }
            try {
                // The default's own text is passed as the getString default, so a missing key
                // parses back to DEFAULT_CONFIG_VERSION. A non-numeric value throws
                // NumberFormatException and ends on the default as well.
                configVersion = Long.valueOf(AdUrlBuilder.getString(context, KEY_CONFIG_VERSION, DEFAULT_CONFIG_VERSION.toString()));
            } catch (Exception unused) {
                configVersion = DEFAULT_CONFIG_VERSION;
            }
            return configVersion;
        }
    }

    public static synchronized int getUpperLimit(Context context) {
        synchronized (UnitSettings.class) {
            // The extended-limit switch raises the upper bound from 5 to 7, and getLowerLimit
            // raises its bound from 4 to 6 with the same switch.
            if (isExtendedLimit(context)) {
                return 7;
            }
            return 5;
        }
    }

    public static synchronized int getLowerLimit(Context context) {
        synchronized (UnitSettings.class) {
            if (isExtendedLimit(context)) {
                return 6;
            }
            return 4;
        }
    }

    public static synchronized long getStartTime(Context context) {
        long result;
        synchronized (UnitSettings.class) {
            result = -1;
            if (context == null) {
                return -1L;
            }
            // Not cached, so each call reads and parses the stored start time again.
            String value = AdUrlBuilder.getString(context, KEY_START_TIME, StringDecoder.decode("", ""));
            DebugLog.logSilent(StringDecoder.decode("", "") + value);
            // The result -1 means unset. It is returned for a null Context, an empty value, a
            // value equal to the constant, or a value Long.parseLong rejects.
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, StringDecoder.decode("", ""))) {
                try {
                    result = Long.parseLong(value);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return -1L;
                }
            }
            return result;
        }
    }

    public static synchronized long getEndTime(Context context) {
        long result;
        synchronized (UnitSettings.class) {
            result = -1;
            if (context == null) {
                return -1L;
            }
            Long cached = endTime;
            // Only a positive cached time is reused. The initial -1, or a parsed 0 or negative
            // value, leads to another read.
            if (cached.longValue() > 0) {
                return cached.longValue();
            }
            String value = AdUrlBuilder.getString(context, KEY_END_TIME, StringDecoder.decode("", ""));
            DebugLog.logSilent(StringDecoder.decode("", "") + value);
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, StringDecoder.decode("", ""))) {
                try {
                    // The parsed value is cached even when it is not positive.
                    Long valueOf = Long.valueOf(Long.parseLong(value));
                    endTime = valueOf;
                    result = valueOf.longValue();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return -1L;
                }
            }
            return result;
        }
    }

    public static synchronized long getCheckInterval(Context context) {
        long interval;
        synchronized (UnitSettings.class) {
            if (context == null) {
                return 3600000L;
            }
            if (checkInterval != -1) {
                return checkInterval;
            }
            // The default is 3600000 as text, so a missing key parses to the same number as the
            // fallback branch below.
            String value = AdUrlBuilder.getString(context, KEY_CHECK_INTERVAL, String.valueOf(3600000L));
            // Non-digit values cache 3600000, and every later call returns the cached number.
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                interval = Long.parseLong(value);
                checkInterval = interval;
            } else {
                interval = 3600000;
                checkInterval = interval;
            }
            return interval;
        }
    }

    public static boolean isBannerEnabled(Context context) {
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.bannerEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_BANNER, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static synchronized boolean isWhitelisted(Context context) {
        synchronized (UnitSettings.class) {
            // A null Context and test mode both report not whitelisted, and neither fills the
            // cache.
            if (context == null) {
                return false;
            }
            if (isTestMode(context)) {
                return false;
            }
            // Only a non-empty cached value is reused. Otherwise the key is read again and stored.
            if (!TextUtils.isEmpty(whitelistValue)) {
                return isOnValue(whitelistValue);
            }
            String value = AdUrlBuilder.getString(context, KEY_WHITELIST, StringDecoder.decode("", ""));
            whitelistValue = value;
            return isOnValue(value);
        }
    }

    public static synchronized boolean isDisplayAllowed(Context context) {
        synchronized (UnitSettings.class) {
            if (context == null) {
                // A null Context allows display and leaves displayState at 0, so the next call
                // with a Context still reads the key.
                return true;
            }
            if (displayState != 0) {
                return displayState != 1;
            }
            String value = AdUrlBuilder.getString(context, KEY_DISPLAY_STATE, StringDecoder.decode("", ""));
            int state = 2;
            // Only a stored value equal to the constant blocks display. Any other value, including
            // an empty one, gives state 2 and allows it.
            if (TextUtils.equals(value, StringDecoder.decode("", ""))) {
                state = 1;
            }
            displayState = state;
            return state != 1;
        }
    }

    public static boolean isLoadAllowed(Context context) {
        if (context == null) {
            return true;
        }
        // Same tri-state caching as isDisplayAllowed, but without taking the class monitor.
        if (loadState != 0) {
            return loadState != 1;
        }
        String value = AdUrlBuilder.getString(context, KEY_LOAD_STATE, StringDecoder.decode("", ""));
        int state = 2;
        if (TextUtils.equals(value, StringDecoder.decode("", ""))) {
            state = 1;
        }
        loadState = state;
        return state != 1;
    }

    public static boolean isLegacyModeEnabled(Context context) {
        synchronized (UnitSettings.class) {
        }
        return false;
    }

    public static boolean isPushEnabled(Context context) {
        try {
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_PUSH, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isStatsEnabled(Context context) {
        try {
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_STATS, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isLogEnabled(Context context) {
        try {
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_LOG, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // A locally stored switch takes precedence when enabled
        if (UnitPreference.releaseMode && SettingsFlags.localOverride) {
            // Reads the local boolean under the same key, defaulting to false, and never consults
            // getString.
            return SettingsStore.getBoolean(context, KEY_NOTIFICATION, false);
        }
        try {
            String value = AdUrlBuilder.getString(context, KEY_NOTIFICATION, StringDecoder.decode("", ""));
            // An empty stored value counts as enabled here, as it does in isVideoEnabled and
            // isInterstitialEnabled.
            return TextUtils.isEmpty(value) || TextUtils.equals(value, StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isVideoEnabled(Context context) {
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.videoEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            String value = AdUrlBuilder.getString(context, KEY_VIDEO, StringDecoder.decode("", ""));
            // Enabled when the value is empty or equals the constant. Only an exception or a
            // different non-empty value disables video.
            return TextUtils.isEmpty(value) || TextUtils.equals(value, StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isInterstitialEnabled(Context context) {
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.interstitialEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            String value = AdUrlBuilder.getString(context, KEY_INTERSTITIAL, StringDecoder.decode("", ""));
            // Same empty-means-enabled rule as isVideoEnabled, after the optional SettingsFlags
            // override.
            return TextUtils.isEmpty(value) || TextUtils.equals(value, StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isSupported(Context context) {
        synchronized (UnitSettings.class) {
        }
        return true;
    }

    public static synchronized int getMode(Context context) {
        int result;
        synchronized (UnitSettings.class) {
            // Returns the public mode field under the class monitor, and the Context is not used.
            result = mode;
        }
        return result;
    }

    public static boolean isNativeEnabled(Context context) {
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.nativeEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            // Same override-then-compare pattern as isBannerEnabled, using
            // SettingsFlags.nativeEnabled.
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_NATIVE, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isRewardEnabled(Context context) {
        boolean equals;
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.rewardEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            // The key is decoded inline here rather than kept in a KEY_ field.
            equals = TextUtils.equals(AdUrlBuilder.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            equals = false;
        }
        return equals;
    }

    public static boolean isPopupEnabled(Context context) {
        try {
            // No build override, so the stored value alone decides, with false on any exception.
            return TextUtils.equals(AdUrlBuilder.getString(context, KEY_POPUP, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static boolean isFeedEnabled(Context context) {
        boolean equals;
        try {
            if (!BuildChecker.isReleaseBuild()) {
                Boolean bool = SettingsFlags.feedEnabled;
                if (bool != null) {
                    return bool;
                }
            }
            // Same override-then-compare pattern, and an exception leaves the feed disabled.
            equals = TextUtils.equals(AdUrlBuilder.getString(context, KEY_FEED, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
        } catch (Exception e2) {
            e2.printStackTrace();
            equals = false;
        }
        return equals;
    }
}
