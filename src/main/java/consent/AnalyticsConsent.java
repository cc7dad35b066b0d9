/*
 * Keeps the latest consent choice in a static field that starts false and that each setConsent
 * call overwrites.
 */
package consent;

/** Whether the user allows analytics collection. */
public final class AnalyticsConsent {
    private static boolean granted;

    private AnalyticsConsent() {
    }

    public static void setConsent(boolean value) {
        granted = value;
    }

}
