/*
 * Always returns false, so every caller takes the non-test path.
 */
package abtest;

/**
 * The A/B test group of this install. No test group is assigned in this build.
 */
public final class AbTestHelper {

    public static boolean isEnabled() {
        return false;
    }
}
