/*
 * Keeps one process-wide list of class name prefixes, and isBlocked reports whether a name begins
 * with any of them.
 */
package OooOO0;

import java.util.ArrayList;
import java.util.List;

/** Holds the rules of the ad filter (names of the screens to close), filled by RMApplication from its asset. */
public final class AdFilterManager {
    private static final AdFilterManager instance = new AdFilterManager();

    public final List<String> blockRules = new ArrayList<>();

    private AdFilterManager() {
    }

    public static AdFilterManager OooO00o() {
        return instance;
    }

    /** True when a rule names this class or one of its packages. */
    public boolean isBlocked(String className) {
        if (className == null) {
            return false;
        }
        for (String rule : blockRules) {
            // This is a plain prefix match: a rule a.b blocks a.b.C and also a.bx.D. Null and
            // empty rules are skipped because an empty prefix would match every name.
            if (rule != null && !rule.isEmpty() && className.startsWith(rule)) {
                return true;
            }
        }
        return false;
    }
}
