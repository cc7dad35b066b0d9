/*
 * The constants are compared by identity and passed as a serializable extra; getLabel lowercases
 * the constant name with Locale.ROOT, so VIP_PLAN gives vip_plan whatever the device locale is.
 */
package app.model;

/**
 * Where the purchase screen was opened from (passed to IapActivity as a serializable extra), and
 * the purchase state a share session or purchase screen is in.
 */
public enum IapConfig {
    DEFAULT,
    PURCHASED,
    LOGGED_ENTRY,
    ALTERNATE,
    PLAN,
    VIP_PLAN,
    PROFILE,
    ROUTE_ENTRY,
    SIMILAR_PATH,
    FROM_SIMILAR_PATH,
    FROM_GUIDE,
    GUIDE_FIRST,
    GUIDE_SECOND,
    GUIDE_THIRD,
    VOICE_SETTING;

    /** The state's name, as logs and analytics events name it. */
    public String getLabel() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
