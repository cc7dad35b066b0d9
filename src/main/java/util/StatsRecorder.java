/*
 * Count and kind travel as one space-joined string, e.g. 5 and 2 become "5 2".
 */
package util;

import android.content.Context;

import core.Analytics;

/** Reports a counted event (its count and kind) to the app's event tracking. */
public class StatsRecorder {
    public static void record(Context context, String name, int count, int kind) {
        Analytics.track(context, name, count + " " + kind);
    }
}
