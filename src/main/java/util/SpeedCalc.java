/*
 * All callers share this static state. Each batch with steps sets a new speed and stamps the time,
 * while calls without steps only drop the speed to 0 after the timeout; reset clears both values.
 */
package util;

import android.content.Context;
import android.os.SystemClock;

import app.lorlavel.RunMetrics;

/**
 * Walking speed of the latest step batch, in km/h, from the stride in RunMetrics. It falls back to
 * 0 once no steps have arrived for 10 seconds.
 */
public class SpeedCalc {
    public static volatile double nowSpeed = 0.0d;
    private static long lastStepElapsed = 0L;

    public static double calcSpeed(Context context, int steps, int ms) {
        long now = SystemClock.elapsedRealtime();
        if (steps > 0 && ms > 0) {
            float km = RunMetrics.getInstance(context).stepsToDistance(steps);
            // The ms value is turned into hours, e.g. 12 steps over 6000 ms measuring 0.009 km
            // give 0.009 / 0.001667 = 5.4 km/h.
            nowSpeed = km / (ms / 3600000.0d);
            lastStepElapsed = now;
        } else if (now - lastStepElapsed > 10000L) {
            nowSpeed = 0.0d;
        }
        return nowSpeed;
    }

    public static void reset() {
        nowSpeed = 0.0d;
        lastStepElapsed = 0L;
    }
}
