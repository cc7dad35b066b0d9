/*
 * Forwards throwables to Firebase Crashlytics through one shared singleton instance.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReporter {

    public static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    public final void recordException(Throwable e) {
        // Any failure while reporting is printed, not rethrown, so callers need no handling.
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
