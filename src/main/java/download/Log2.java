/*
 * Log, tracking and crash helpers that take Kotlin's default-argument shape. An int mask and an
 * ignored marker choose which defaults apply.
 */
package download;

import android.util.Log;

import app.util.CrashReporter;
import core.AppContext;
import core.Analytics;

/**
 * Log of the download module: messages go to the Android log, events to the app's event tracking
 * (the weight says how much of the traffic is tracked), exceptions to the crash reporter.
 */
final class Log2 {
    private static final String TAG = "Download";

    private Log2() {
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void info(String message) {
        Log.i(TAG, message);
    }

    /** The Kotlin default-argument form: bit 2 of mask drops the cause. */
    static void warn(String message, Throwable cause, int mask, Object marker) {
        // A mask with bit 2 set, such as 2 or 6, logs the message without the cause's stack trace.
        Log.w(TAG, message, (mask & 2) != 0 ? null : cause);
    }

    static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    static void error(String message, Throwable cause, int mask, Object marker) {
        error(message, (mask & 2) != 0 ? null : cause);
    }

    static void errorWithCause(String message, Throwable cause) {
        error(message, cause);
    }

    static void trackEvent(String name, String value, float weight) {
        // Weight acts as a sampling rate. A weight of 1 or more always tracks, 0.1 tracks about
        // one event in ten, and 0 never tracks, since Math.random is never below 0.
        if (weight >= 1f || Math.random() < weight) {
            Analytics.track(AppContext.getContext(), name, value);
        }
    }

    /** The Kotlin default-argument form: bit 4 of mask takes the full weight. */
    static void logEvent(String name, String value, float weight, int mask, Object marker) {
        // Mask 4 forces full weight, so the event is always tracked whatever weight was passed.
        trackEvent(name, value, (mask & 4) != 0 ? 1f : weight);
    }

    /**
     * Same path as logEvent, with the same mask rules.
     */
    static void trackFailure(String name, String value, float weight, int mask, Object marker) {
        logEvent(name, value, weight, mask, marker);
    }

    static void recordException(Throwable error) {
        CrashReporter.instance.recordException(error);
    }

    static void reportException(Throwable error) {
        recordException(error);
    }
}
