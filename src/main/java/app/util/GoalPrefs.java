/*
 * Keeps the step length in a static cache backed by SettingsStore and derives a half value from
 * it. It also sorts a list of minute samples into three buckets by how much the altitude rose
 * since the previous sample.
 */
package app.util;

import android.content.Context;

import app.track.TrackRecorder;
import app.util2.StringDecoder;

import java.util.List;

public class GoalPrefs {
    /**
     * -1 marks the cache as unread; the first getStepLength call loads it, with 150 as the
     * default.
     */
    private static int cachedStepLength = -1;

    public static int getHalfValue(Context context) {
        // Integer division rounds down, e.g. 151 gives 75.
        return getStepLength(context) / 2;
    }

    // Counts samples into three buckets by the increase over the previous sample.
    public static boolean countBySpeedBuckets(List<TrackRecorder.MinuteSample> minutes, int[] buckets) {
        if (buckets == null || buckets.length != 3 || minutes == null) {
            return false;
        }

        // The previous altitude starts at 0, so the first sample's delta is its whole altitude.
        float ascent = 0.0f;
        int slowCount = 0;
        int normalCount = 0;
        int fastCount = 0;
        int minIndex = 0;

        while (minIndex < minutes.size()) {
            TrackRecorder.MinuteSample sample = minutes.get(minIndex);
            float delta = sample.getAltitude() - ascent;
            ascent = sample.getAltitude();
            // E.g. a rise of 80 goes to buckets[1], and any drop counts as slow.
            if (delta < 67.056f) {
                slowCount++;
            } else if (delta >= 67.056f && delta < 107.2896f) {
                normalCount++;
            } else if (delta >= 107.2896f) {
                fastCount++;
            }
            minIndex++;
        }

        buckets[0] = slowCount;
        buckets[1] = normalCount;
        buckets[2] = fastCount;
        return true;
    }

    public static int getStepLength(Context context) {
        if (cachedStepLength < 0) {
            cachedStepLength = SettingsStore.getInt(context, StringDecoder.decode("", ""), 150);
        }
        return cachedStepLength;
    }

    public static void setStepLength(Context context, int value) {
        // The cache is updated first so later reads skip storage; a write timestamp is stored
        // after the value.
        cachedStepLength = value;
        SettingsStore.putInt(context, StringDecoder.decode("", ""), value);
        SettingsStore.putLong(context, StringDecoder.decode("", ""), System.currentTimeMillis());
    }
}
