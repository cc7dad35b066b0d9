/*
 * Connects logging to analytics events. log sends a tag and message pair as an analytics
 * select-content event, and also writes it to Log.e when UnitPreference.releaseMode is true.
 * AnalyticsEvents holds event-name constants and helpers that send an event with a fixed second
 * value. AverageTracker collects integer samples and reports their mean rounded to one decimal
 * place, and IntervalTracker reports gaps of more than 1000 between timestamps. Both trackers keep
 * static state that stays inactive until their reset is called.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.util2.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Logger {


    /**
     * A null context skips both the console log and the analytics event.
     */
    public static void log(Context context, String tag, String msg) {
        if (context == null) {
            return;
        }

        if (UnitPreference.releaseMode) {
            Log.e(tag, msg);
        }

        AnalyticsHelper.sendSelectContentEvent(context, tag, msg);
    }


    /**
     * The constants are decoded once, when the class is first loaded; the helpers below differ
     * only in the fixed value sent as the event's second field.
     */
    public static class AnalyticsEvents {
        public static final String event1 = StringDecoder.decode("", "");
        public static final String event2 = StringDecoder.decode("", "");
        public static final String event3 = StringDecoder.decode("", "");
        public static final String event4 = StringDecoder.decode("", "");
        public static final String event5 = StringDecoder.decode("", "");
        public static final String event6 = StringDecoder.decode("", "");
        public static final String event7 = StringDecoder.decode("", "");
        public static final String event8 = StringDecoder.decode("", "");
        public static final String event9 = StringDecoder.decode("", "");
        public static final String event10 = StringDecoder.decode("", "");
        public static final String event11 = StringDecoder.decode("", "");
        public static final String event12 = StringDecoder.decode("", "");
        public static final String event13 = StringDecoder.decode("", "");
        public static final String event14 = StringDecoder.decode("", "");
        public static final String event15 = StringDecoder.decode("", "");
        public static final String event16 = StringDecoder.decode("", "");
        public static final String event17 = StringDecoder.decode("", "");
        public static final String event18 = StringDecoder.decode("", "");

        public static void markEvent(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, event, StringDecoder.decode("", ""));
        }

        public static void noteEvent(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, event, StringDecoder.decode("", ""));
        }

        public static void recordEvent(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, event, StringDecoder.decode("", ""));
        }

        public static void trackEvent(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, event, StringDecoder.decode("", ""));
        }

        /**
         * Sends the given event as part of the value under a fixed event name, rather than as the
         * event name, and mirrors it to DebugLog.logSilent.
         */
        public static void logEvent(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + event);
            DebugLog.logSilent(StringDecoder.decode("", "") + event);
        }

        public static void logEventAndTrace(Context context, String event) {
            AnalyticsHelper.sendSelectContentEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + event);
            DebugLog.logSilent(StringDecoder.decode("", "") + event);
        }
    }

    public static class AverageTracker {
        /**
         * Null until reset is first called; until then add ignores its samples and reportAverage
         * returns without sending anything.
         */
        private static List<Integer> values;

        public static void add(int value) {
            if (values != null) {
                values.add(value);
            }
        }

        /**
         * Computes the mean as a float and rounds it half-up to one decimal place. For example,
         * samples 3, 4 and 4 sum to 11, giving 3.666…, which is sent as "3.7".
         */
        public static void reportAverage(Context context) {
            if (context == null) {
                return;
            }
            if (values == null || values.size() == 0) {
                return;
            }

            float sum = 0;
            for (Integer value : values) {
                sum += value;
            }
            // The list is not empty here, because the check above returns on zero size, so this
            // division never divides by zero.
            float average = sum / values.size();
            BigDecimal b = new BigDecimal(average);
            float average2 = b.setScale(1, RoundingMode.HALF_UP).floatValue();

            AnalyticsHelper.sendSelectContentEvent(context, StringDecoder.decode("", ""), average2 + "");
        }

        public static void reset() {
            values = new ArrayList<>();
        }
    }


    public static class IntervalTracker {
        /**
         * Starts at -1, which makes trackElapsed return at once until reset sets the value to 0.
         */
        private static float lastTimestamp = -1;

        public static void trackElapsed(Context context, float timestamp) {
            if (lastTimestamp < 0) {
                return;
            }
            // The gap is truncated to an int. For example, after reset with a timestamp of 1500,
            // the elapsed value is 1500, which is over 1000 and so is sent; the next baseline then
            // becomes 1500.
            int elapsed = (int) (timestamp - lastTimestamp);
            if (elapsed > 1000) {
                AnalyticsHelper.sendSelectContentEvent(context, StringDecoder.decode("", ""), elapsed + "");
            }
            // The baseline moves forward even when no event is sent, so each gap is measured from
            // the previous call.
            lastTimestamp = timestamp;
        }

        public static void reset() {
            lastTimestamp = 0;
        }
    }
}
