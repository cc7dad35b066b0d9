/*
 * Works as a three-step fold. updateStart makes an empty pending DayRecord, and update adds one
 * cursor row to it. updateEnd then derives the averages, loads the fastest times, steps and water,
 * and publishes the result in dayRecord. dayRecord is assigned only in updateEnd, so readers never
 * see a half-read table.
 */
package app.home;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.init.StepController;
import app.pedometer.DateUtils;
import app.util.CalendarUtil;
import app.util.NumberFormatter;
import app.util.WaterGoalStore;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

/**
 * The profile's statistics, gathered row by row while MainActivity reads the workout table
 * (MyProfileFragment.WorkoutLoader drives it): totals and bests, per-day chart values, fastest times,
 * and the step and water history.
 */
public class StatisticsData {
    public DayRecord dayRecord;
    public Map<Long, StepAndWaterAnalysisChart.DayRecord> stepData = new HashMap<>();
    public Map<Long, StepAndWaterAnalysisChart.DayRecord> waterData = new HashMap<>();
    /**
     * Built between updateStart and updateEnd. It is null outside that window, which makes update
     * and updateEnd return false.
     */
    private DayRecord pending;
    private SimpleDateFormat dayFormat;

    public boolean updateStart(Context context) {
        pending = new DayRecord();
        dayFormat = ActivityDayData.getDateFormat(context);
        return true;
    }

    public boolean update(Context context, Cursor cursor) {
        if (pending == null || cursor == null) {
            return false;
        }
        // Columns are looked up by name on each row, through WorkoutRecordDao.index.
        float distance = cursor.getFloat(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")));
        long duration = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")));
        float calories = cursor.getFloat(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")));
        long startTime = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")));
        DayRecord r = pending;
        r.totalWorkouts++;
        r.totalDistance += distance;
        r.totalDuration += duration;
        r.totalCalories += calories;
        r.longestDistance = Math.max(r.longestDistance, distance);
        r.longestDuration = Math.max(r.longestDuration, duration);
        r.maxCalories = Math.max(r.maxCalories, calories);

        // Rows of the same calendar day share one key, so they add into one ActivityDayData.
        String key = dayFormat.format(new Date(startTime));
        ActivityDayData day = r.chartRecords.get(key);
        if (day == null) {
            day = new ActivityDayData();
            Calendar cal = CalendarUtil.newCalendar();
            cal.setTimeInMillis(startTime);
            // The first row of a day sets dataTime to that day's midnight in the calendar's time
            // zone.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            day.dataTime = cal.getTimeInMillis();
            r.chartRecords.put(key, day);
        }
        day.durationMillis += duration;
        day.distanceMeters += distance;
        day.thirdValue += calories;
        day.count++;
        return true;
    }

    public boolean updateEnd(Context context) {
        if (pending == null || context == null) {
            return false;
        }
        DayRecord r = pending;
        if (r.totalDuration > 0) {
            // Meters per second: 10000 m over 3000000 ms is 10000 / 3000 s, about 3.33.
            r.averageSpeed = r.totalDistance / (r.totalDuration / 1000f);
        }
        if (r.totalDistance > 0) {
            // Seconds per km: 3000 s over 10 km gives 300. Both guards leave the average at 0
            // instead of dividing by zero.
            r.averagePace = (r.totalDuration / 1000f) / (r.totalDistance / 1000f);
        }
        r.fastestTimes = WorkoutRecordDao.queryPendingSegments(context, context.getContentResolver());
        stepData = StepController.getStepRecordMap(context);
        Map<Long, StepAndWaterAnalysisChart.DayRecord> water = new HashMap<>();
        Calendar cal = CalendarUtil.newCalendar();
        for (Map.Entry<Long, Float> e : WaterGoalStore.getInstance().getHistoryMap(context, NumberFormatter.getUnitType(context)).entrySet()) {
            cal.setTimeInMillis(e.getKey());
            // Water history comes keyed by millis. It is rekeyed by the date integer from
            // DateUtils.toDateInt, and each record keeps the millis.
            long dateInt = DateUtils.toDateInt(cal);
            water.put(dateInt, new StepAndWaterAnalysisChart.DayRecord(e.getKey(), dateInt, e.getValue()));
        }
        waterData = water;
        dayRecord = r;
        // Clearing pending means another pass must begin with updateStart.
        pending = null;
        return true;
    }
}
