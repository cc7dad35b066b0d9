/*
 * Reads the stored daily distance goal in km and converts it to the display unit.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import app.util.SettingsStore;

public class PaceUtils {
    private static final String KEY_DISTANCE_GOAL_KM = "daily_distance_goal_km";
    private static final float KM_PER_MILE = 1.609344f;

    /** The daily distance goal in the unit of {@code unitType} (0 km, otherwise miles); stored in km. */
    public static float getDistanceGoal(Context context, int unitType) {
        float km = SettingsStore.getFloat(context, KEY_DISTANCE_GOAL_KM, 5f);
        // Not rounded: the 5 km default gives about 3.107 miles.
        return unitType == 0 ? km : km / KM_PER_MILE;
    }
}
