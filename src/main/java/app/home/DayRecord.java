/*
 * Value holder whose clone gives a copy that can be changed without touching the source's
 * collections.
 */
package app.home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.BestRecordItem;

/** Totals over all counted workouts for the profile's statistics page, with the per-day chart values. */
public class DayRecord implements Cloneable {
    public int totalWorkouts;
    /** meters */
    public float totalDistance;
    /** millis */
    public long totalDuration;
    public float totalCalories;
    /** seconds per km */
    public float averagePace;
    /** meters per second */
    public float averageSpeed;
    public float longestDistance;
    public long longestDuration;
    public float maxCalories;
    public List<BestRecordItem> fastestTimes = new ArrayList<>();
    /** keyed by ActivityDayData.getDateFormat */
    public Map<String, ActivityDayData> chartRecords = new HashMap<>();

    @Override
    public DayRecord clone() {
        try {
            DayRecord copy = (DayRecord) super.clone();
            // super.clone copies the fields shallowly, so both collections are rebuilt here. The
            // BestRecordItem and ActivityDayData objects inside stay shared with the source.
            copy.fastestTimes = new ArrayList<>(fastestTimes);
            copy.chartRecords = new HashMap<>(chartRecords);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
