/*
 * Global static switches that other code reads and writes directly. Nothing in this class checks,
 * saves or restores them, so every value lasts only as long as the process.
 */
package config;

/**
 * Switches of the debug pages. The nullable ones override a remote-config value in debug builds while set;
 * null means "use the remote config".
 */
public class SettingsFlags {
    /**
     * Primitive switches start as false.
     */
    public static boolean enabled;
    public static boolean testMode;
    public static boolean localOverride;
    public static boolean forceEnabled;
    public static boolean forceRefresh;
    public static boolean showToast;
    public static boolean mapDisabled;
    public static boolean disableBitmapCover;
    public static boolean simulateLocation;

    /**
     * The boxed switches start as null, the "use the remote config" state. A reader must test for
     * null before unboxing, or a NullPointerException is thrown.
     */
    public static Boolean preloadEnabled;
    public static Boolean extendedLimit;
    public static Boolean autoRefreshEnabled;
    public static Boolean bannerEnabled;
    public static Boolean videoEnabled;
    public static Boolean interstitialEnabled;
    public static Boolean nativeEnabled;
    public static Boolean rewardEnabled;
    public static Boolean feedEnabled;

    /**
     * The numbered switches follow the same split: the primitive ones start false and the boxed
     * ones start null.
     */
    public static boolean switch2Enabled;
    public static boolean switch7Enabled;
    public static boolean switch10Enabled;
    public static boolean switch15Enabled;
    public static boolean switch16Enabled;
    public static boolean switch19Enabled;
    public static boolean switch4Off;
    public static Boolean switch8Enabled;
    public static Boolean switch12Enabled;
    public static Boolean switch14Enabled;
    public static Boolean switch17Enabled;
    public static Boolean switch20Enabled;
}
