/*
 * Repairs workout summary fields that are zero or negative by deriving them from the per-minute
 * samples. Two predicates decide whether a field needs filling. computeSpeedValue reads the
 * samples' altitude values. computeTotalDistance adds up speed rises and drops and passes them to
 * EnergyCalculator.legacyEnergy. recalculateAllRecords does this for every stored record and
 * writes back only the changed ones; recalculateRecord does it for one passed-in record.
 */
package app.util;

import android.content.Context;

import app.sync.AccountManager;
import app.track.TrackRecorder;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;

import bike.power.EnergyCalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RecordStatistics {
    /**
     * True when the first value is zero or less, samples exist, and the second value is positive,
     * so any derived result starts from a positive input.
     */
    private static boolean shouldRecalcPace(float distance, float pace, List<TrackRecorder.MinuteSample> points) {
        return distance <= 0.0f && points != null && points.size() > 0 && pace > 0.0f;
    }

    /**
     * True when the value is zero or less and at least one sample exists. This also guarantees
     * computeSpeedValue a non-empty list.
     */
    private static boolean shouldRecalcSpeed(float distance, List<TrackRecorder.MinuteSample> points) {
        return distance <= 0.0f && points != null && points.size() > 0;
    }

    /**
     * Once the stored flag is set, this always returns false. While it is unset, signed-in users
     * get true and anyone else sets the flag on the first call.
     */
    public static boolean shouldShowNotice(Context context) {
        if (SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false)) {
            return false;
        }
        if (AccountManager.isSignedIn(context)) {
            return true;
        }
        SettingsStore.putBoolean(context, StringDecoder.decode("", ""), true);
        return false;
    }

    public static float computeTotalDistance(Context context, float averageSpeed, long startedMs, long pausedMs, List<TrackRecorder.MinuteSample> samples) {
        // Falls back to pausedMs when no start value was recorded.
        if (startedMs <= 0 && pausedMs > 0) {
            startedMs = pausedMs;
        }
        float increasedSpeed = 0.0f;
        float decreasedSpeed = 0.0f;
        float previousSpeed = Float.MAX_VALUE;

        // The first sample only replaces the MAX_VALUE sentinel in previousSpeed. Example: speeds
        // 3, 5, 4 give increasedSpeed 2 and decreasedSpeed 1.
        for (TrackRecorder.MinuteSample sample : samples) {
            if (previousSpeed != Float.MAX_VALUE) {
                if (previousSpeed > sample.getSpeed()) {
                    decreasedSpeed += previousSpeed - sample.getSpeed();
                } else {
                    increasedSpeed += sample.getSpeed() - previousSpeed;
                }
            }
            previousSpeed = sample.getSpeed();
        }

        double distance = EnergyCalculator.legacyEnergy(context, averageSpeed, startedMs * 1000, increasedSpeed, decreasedSpeed);
        // Rounds half-up to two decimals.
        return BigDecimal.valueOf(distance).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Adds up all altitude values when accumulateAll is set and otherwise takes the last sample's
     * value. The second path throws on an empty list.
     */
    private static float computeSpeedValue(List<TrackRecorder.MinuteSample> samples, boolean accumulateAll) {
        float amountSpeed;
        if (accumulateAll) {
            amountSpeed = 0.0f;
            for (TrackRecorder.MinuteSample sample : samples) {
                amountSpeed += sample.getAltitude();
            }
        } else {
            amountSpeed = samples.get(samples.size() - 1).getAltitude();
        }
        return BigDecimal.valueOf(amountSpeed).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static void recalculateAllRecords(Context context) {
        List<RecordItem> updateItems = new ArrayList<>();

        // The pace step runs first, so a pace filled from samples can pass the positive-pace check
        // in the distance step.
        for (RecordItem record : WorkoutRecordDao.queryRecords(context)) {
            boolean shouldUpdate = false;

            if (shouldRecalcSpeed(record.pace, record.points)) {
                record.pace = computeSpeedValue(record.points, false);
                shouldUpdate = true;
            }

            if (shouldRecalcPace(record.distance, record.pace, record.points)) {
                record.distance = computeTotalDistance(context, record.pace, record.startTime, record.elapsedTime, record.points);
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                updateItems.add(record);
            }
        }

        // Only changed records are written, in a single batch. The flag below is set even when
        // nothing changed.
        if (updateItems.size() > 0) {
            WorkoutRecordDao.updateSummaries(context, updateItems);
        }

        SettingsStore.putBoolean(context, StringDecoder.decode("", ""), true);
    }

    /**
     * Changes the given record and returns the same object. It first fills distance from the
     * summed altitude values, then avgSpeed from that distance, the end time and the idle time.
     */
    public static WorkoutRecords.WorkoutRecord recalculateRecord(Context context, WorkoutRecords.WorkoutRecord record) {
        if (shouldRecalcSpeed(record.distance, record.speedSegments)) {
            record.distance = computeSpeedValue(record.speedSegments, true);
        }

        if (shouldRecalcPace(record.avgSpeed, record.distance, record.speedSegments)) {
            record.avgSpeed = computeTotalDistance(context, record.distance, record.endTime, record.idleTime, record.speedSegments);
        }

        return record;
    }

    public static class RecordItem {
        public String name;
        public long startTime;
        public long elapsedTime;
        public float distance;
        public float pace;
        public List<TrackRecorder.MinuteSample> points;
        public String remark;

        /**
         * Starts with an empty sample list rather than null.
         */
        public RecordItem() {
            this.points = new ArrayList<>();
        }
    }
}
