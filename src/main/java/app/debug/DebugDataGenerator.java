/*
 * Fills the app's stores with random sample history: workout records through WorkoutRecordDao and
 * daily water entries through WaterGoalStore. generateData covers the last 90 days and
 * generateYearsData covers 1 to 50 years with gaps between dates. Both load plan levels from
 * LevelCache, pair each plan day with a date, then add free workouts and water entries. Each
 * workout is built by createActivity on the recorder from TrackRecorder.getInstance() and inserted
 * right away, so building and inserting must stay paired. Failures are printed and swallowed per
 * record and per run, so a run can stop partway with earlier rows already saved.
 */
package app.debug;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;

import app.home.WaterGoalProgressFragment;

import plan.PlanDay;

import app.util.WaterGoalStore;
import app.util.NumberFormatter;

import kotlin.random.Random;

import kotlin.ranges.RangesKt;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lorlavel.Logger;

import running.tracker.gps.map.activity.ResultActivity;

import app.workout.WorkoutRecordDao;

import app.history.HistoryStore;
import app.history.LevelCache;

import app.track.TrackRecorder;

public final class DebugDataGenerator {
    private static final String TAG = StringDecoder.decode("", "");
    /**
     * Single shared instance; the private constructor keeps callers on this one.
     */
    public static final DebugDataGenerator INSTANCE = new DebugDataGenerator();
    /**
     * Passed unchanged to LevelCache.loader.loadLevels by both generators.
     */
    private static final int[] sportTypes = {};

    private DebugDataGenerator() {
    }

    /**
     * Appends one water-history entry for the calendar day of dayStart. The entry is an object
     * keyed by that day's midnight in ms, holding 1 to 4 random indices into the oz or ml value
     * table; unit type 0 picks oz. Indices, not amounts, are stored, and they can repeat. The
     * whole history is read, extended and written back. An empty stored string starts a fresh
     * array, and a second call for the same day adds another object rather than merging. Any
     * error, such as stored text that is not a JSON array, is printed and the entry is skipped.
     */
    private final void saveRecord(Context context, long dayStart) {
        try {
            int[] values = NumberFormatter.getUnitType(context) == 0 ? WaterGoalProgressFragment.ozValues : WaterGoalProgressFragment.mlValues;
            int count = Random.Default.nextInt(1, 5);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < count; i++) {
                int index = Random.Default.nextInt(0, values.length);
                arr.put(index);
            }
            // The key is the day's midnight, so 08:00 and 20:00 on one date both map to 00:00 of
            // that date.
            long start = startOfDay(dayStart);
            String historyJson = WaterGoalStore.getInstance().getHistoryJson(context);
            JSONArray jSONArray = TextUtils.isEmpty(historyJson) ? new JSONArray() : new JSONArray(historyJson);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(String.valueOf(start), arr);
            jSONArray.put(jSONObject);
            WaterGoalStore.getInstance().setHistory(context, String.valueOf(jSONArray));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds one random workout ending at the given time and inserts it with null result info,
     * that is, with no plan position. Errors are printed so the caller's loop goes on to the next
     * date.
     */
    private final void saveActivity(Context context, long dayStart) {
        try {
            TrackRecorder trackRecorder = createActivity(dayStart);
            WorkoutRecordDao.insertRecord(context, trackRecorder, null);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Same as saveActivity, but the record is tagged with a plan position through ResultTimeInfo:
     * planType goes to workoutType, planWeek to planId and planDay to dayIndex.
     */
    private final void saveActivityWithResult(Context context, long dayStart, int planType, int planWeek, int planDay) {
        try {
            TrackRecorder trackRecorder = createActivity(dayStart);
            ResultActivity.ResultTimeInfo resultTimeInfo = new ResultActivity.ResultTimeInfo();
            resultTimeInfo.workoutType = planType;
            resultTimeInfo.planId = planWeek;
            resultTimeInfo.dayIndex = planDay;
            WorkoutRecordDao.insertRecord(context, trackRecorder, resultTimeInfo);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Fills the recorder with a random workout that ends at dayStart, despite the name:
     * lastTimestamp is set one duration earlier and pauseTime is set to dayStart. The recorder
     * comes from TrackRecorder.getInstance() and is reset first, so callers insert it right after
     * building and before another call resets it again.
     */
    private final TrackRecorder createActivity(long dayStart) {
        try {
            // A failed reset is ignored, and the workout is still built on whatever state the
            // recorder has.
            TrackRecorder.getInstance().resetState(true);
        } catch (Throwable ignored) {
        }
        TrackRecorder trackRecorder = TrackRecorder.getInstance();
        Random.Default random = Random.Default;
        // Duration is 20 to 100 whole minutes, because the upper bound is exclusive; for example,
        // 45 minutes gives 2,700,000 ms.
        long durationMinutes = random.nextLong(20L, 101L);
        long durationMs = durationMinutes * 60 * 1000;
        trackRecorder.lastTimestamp = dayStart - durationMs;
        trackRecorder.pauseTime = dayStart;

        // Distance is 2 up to 12 km, and calories are km × 40..80, so 9 km at 60 gives 540.
        // avgSpeedKmh is a random whole number from 0 to 199, not derived from distance or time,
        // and it is passed unchanged with every sample.
        double distanceKm = random.nextDouble(2.0d, 12.0d);
        float distanceMeters = (float) (1000.0d * distanceKm);
        float totalCalories = (float) (distanceKm * random.nextDouble(40.0d, 80.0d));
        float avgSpeedKmh = random.nextInt(0, 200);
        trackRecorder.setTotalTime(durationMs);
        // Moving time is 85 to 98 percent of total time, so 45 minutes at 0.9 gives 40.5 minutes.
        trackRecorder.setMoveTime((long) (durationMs * random.nextDouble(0.85d, 0.98d)));

        // One sample per minute of the activity
        int pointCount = Math.max(1, (int) (durationMs / 60000));
        // Holds the cumulative distance of the previous sample, not a speed; it starts at 0 so the
        // first step's delta is its full distance. Because duration is at least 20 whole minutes,
        // pointCount equals the minute count, for example 45.
        float prevAvgSpeedAccumulated = 0f;

        // Cumulative distance and calories grow linearly and reach their totals at i = pointCount.
        // With 9000 m over 45 samples, each step adds 200 m, so avgSpeedSegment = 200 / 60 ≈ 3.33
        // per second of the one-minute step.
        for (int i = 1; i <= pointCount; i++) {
            float progress = (float) i / (float) pointCount; // 0..1
            float distanceSoFar = distanceMeters * progress;
            float distanceDeltaMeters = distanceSoFar - prevAvgSpeedAccumulated;
            float avgSpeedSegment = distanceDeltaMeters > 0f ? (distanceDeltaMeters / 60f) : 0f;
            // These are elapsed offsets (60000, 120000, …), not wall-clock times; the last one
            // equals durationMs exactly, because durationMs is a whole number of minutes.
            long timestampMs = i * 60 * 1000L;
            float caloriesSoFar = totalCalories * progress;

            TrackRecorder.TrackStats stats = new TrackRecorder.TrackStats();
            stats.setEndTime(timestampMs);
            stats.setDescent(distanceSoFar);
            trackRecorder.addSampleNoSegment(timestampMs, timestampMs, caloriesSoFar, avgSpeedSegment, distanceSoFar, avgSpeedKmh, stats);
            prevAvgSpeedAccumulated = distanceSoFar;
        }
        return trackRecorder;
    }

    /**
     * Clears hour of day, minute, second and millisecond in the default time zone, so 14:30 on a
     * date becomes 00:00 on that date.
     */
    private final long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public final void generateData(Context context) {
        // This check sits outside the try, so a null context throws instead of being swallowed
        // like later failures.
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Logger.logError(StringDecoder.decode("", ""), TAG);
            // Anchor dates run from today at 08:00:00.000 back one day at a time to 89 days ago,
            // newest first.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(11, 8);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            List<Long> includeTime = new ArrayList<>();
            for (int i = 0; i < 90; i++) {
                includeTime.add(calendar.getTimeInMillis());
                calendar.add(6, -1);
            }
            Map<Integer, ArrayList<PlanDay>> allPlans = LevelCache.loader.loadLevels(context, sportTypes);
            HistoryStore.refreshPointsFromMap(context, allPlans);
            // Flattens each plan day into (sport type, week, day); a null day list for a sport is
            // skipped.
            List<Triple<Integer, Integer, Integer>> allLevels = new ArrayList<>();
            for (Map.Entry<Integer, ArrayList<PlanDay>> entry : allPlans.entrySet()) {
                int sportType = entry.getKey();
                ArrayList<PlanDay> days = entry.getValue();
                if (days != null) {
                    for (PlanDay d : days) {
                        allLevels.add(new Triple(Integer.valueOf(sportType), Integer.valueOf(d.getWeek()), Integer.valueOf(d.getDay())));
                    }
                }
            }
            // Shuffling puts plan days on random dates instead of in plan order.
            Collections.shuffle(allLevels);
            HashSet<Long> usedDays = new HashSet<>();
            int index = 0;
            for (Triple<Integer, Integer, Integer> level : allLevels) {
                // Levels wrap around the 90 dates, so with 200 levels date k gets levels k, k+90
                // and k+180. Each is placed 0 to 10 whole hours after 08:00, that is, between
                // 08:00 and 18:00.
                long day = includeTime.get(index % includeTime.size());
                long timeInDay = Random.Default.nextLong(0L, 11L);
                long finalTimestamp = day + (timeInDay * 60 * 60 * 1000);
                saveActivityWithResult(context, finalTimestamp, level.getFirst().intValue(), level.getSecond().intValue(), level.getThird().intValue());
                usedDays.add(day);
                index++;
            }
            // Each date that got no plan workout is given one free workout between 08:00 and
            // 19:00, so no day is left without an attempted record.
            for (long day : includeTime) {
                if (!usedDays.contains(day)) {
                    long timeInDay = Random.Default.nextLong(0L, 12L);
                    long finalTimestamp = day + (timeInDay * 60 * 60 * 1000);
                    saveActivity(context, finalTimestamp);
                    usedDays.add(day);
                }
            }
            // max(8, 90 / 6) = 15 distinct random dates get one more workout 13 to 20 hours after
            // 08:00, which is 21:00 up to 04:00 the next morning.
            int extraCount = Math.max(8, includeTime.size() / 6);
            List<Long> extraDays = CollectionsKt.take(CollectionsKt.shuffled(includeTime), extraCount);
            for (long day : extraDays) {
                long timeInDay = Random.Default.nextLong(13L, 21L);
                long finalTimestamp = day + (timeInDay * 60 * 60 * 1000);
                saveActivity(context, finalTimestamp);
            }
            // Each of the 90 dates gets a water entry keyed by its midnight.
            for (long day : includeTime) {
                saveRecord(context, day);
            }
            Logger.logError(StringDecoder.decode("", ""), TAG);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Spreads history from that many years ago up to now. years is clamped to 1..50, so 0 becomes
     * 1 and 80 becomes 50.
     */
    public final void generateYearsData(Context context, int years) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            int safeYears = RangesKt.coerceIn(years, 1, 50);
            Logger.logError("DebugDataGenerator generateYearsData start years=" + safeYears, TAG);
            long end = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.add(1, -safeYears);
            long start = cal.getTimeInMillis();
            Map<Integer, ArrayList<PlanDay>> allPlans = LevelCache.loader.loadLevels(context, sportTypes);
            HistoryStore.refreshPointsFromMap(context, allPlans);
            List<Long> includeTime = new ArrayList<>();
            Calendar dayCal = Calendar.getInstance();
            // Walks forward from the start. Each visited date gets a random time (hour 6..21,
            // minute and second 0..58) and is recorded, then the calendar jumps 2 to 7 days from
            // that time. The loop ends once the next point is at or after now. With steps
            // averaging 4.5 days, one year yields about 81 dates.
            for (long c = start; c < end; c = dayCal.getTimeInMillis()) {
                dayCal.setTimeInMillis(c);
                Random.Default rnd = Random.Default;
                dayCal.set(11, rnd.nextInt(6, 22));
                dayCal.set(12, rnd.nextInt(0, 59));
                dayCal.set(13, rnd.nextInt(0, 59));
                dayCal.set(14, 0);
                includeTime.add(dayCal.getTimeInMillis());
                dayCal.add(6, rnd.nextInt(2, 8));
            }
            List<Triple<Integer, Integer, Integer>> allLevels = new ArrayList<>();
            for (Map.Entry<Integer, ArrayList<PlanDay>> entry : allPlans.entrySet()) {
                int sportType = entry.getKey();
                ArrayList<PlanDay> days = entry.getValue();
                if (days != null) {
                    for (PlanDay d : days) {
                        allLevels.add(new Triple(Integer.valueOf(sportType), Integer.valueOf(d.getWeek()), Integer.valueOf(d.getDay())));
                    }
                }
            }
            Collections.shuffle(allLevels);
            List<Long> usedDays = new ArrayList<>();
            int index = 0;
            for (Triple<Integer, Integer, Integer> level : allLevels) {
                // Guards the index below against an empty date list.
                if (includeTime.isEmpty()) {
                    break;
                }
                // Levels take dates in chronological order, because only the levels were shuffled.
                // Once levels outnumber dates, the min clamp puts every extra level on the last
                // date. Timestamps are used exactly, without the hour offsets of generateData.
                long day = includeTime.get(Math.min(index, includeTime.size() - 1));
                saveActivityWithResult(context, day, level.getFirst().intValue(), level.getSecond().intValue(), level.getThird().intValue());
                usedDays.add(day);
                index++;
            }
            // Collects the dates no plan workout used; with sequential assignment these are the
            // dates after the last level's date.
            List<Long> remain = new ArrayList<>();
            for (long day : includeTime) {
                if (!usedDays.contains(day)) {
                    remain.add(day);
                }
            }
            // Extra free workouts go on max(10, size / 5) of the remaining dates, capped by how
            // many remain. For example, 80 dates with 30 used leaves 50, and min(50, max(10, 16))
            // = 16.
            int extraCount = Math.min(remain.size(), Math.max(10, includeTime.size() / 5));
            List<Long> moreDays = CollectionsKt.take(CollectionsKt.shuffled(remain), extraCount);
            for (long day : moreDays) {
                INSTANCE.saveActivity(context, day);
            }
            // Water entries go on 40 to 60 percent of all dates, truncated, so 80 × 0.5 gives 40
            // distinct dates.
            int recordCount = (int) (includeTime.size() * Random.Default.nextDouble(0.4d, 0.6d));
            List<Long> recordDays = CollectionsKt.take(CollectionsKt.shuffled(includeTime), recordCount);
            for (long day : recordDays) {
                INSTANCE.saveRecord(context, day);
            }
            Logger.logError("DebugDataGenerator generateYearsData done years=" + safeYears, TAG);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /** Removes what the generators add: the workout records and the water history. */
    public final void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike the generators, clear has no try block, so a failing delete propagates to the
        // caller and the water history is left as it was.
        WorkoutRecordDao.deleteAll(context);
        // The history becomes the text of an empty JSON array, which saveRecord later parses and
        // appends to.
        WaterGoalStore.getInstance().setHistory(context, new JSONArray().toString());
    }
}
