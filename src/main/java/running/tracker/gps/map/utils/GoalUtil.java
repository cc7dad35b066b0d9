/*
 * Stores both goals in km and converts on every read and write. A read converts to the unit,
 * rounds to a whole number and clamps to that unit's range. A save converts back to km without
 * rounding or clamping. The progress methods map a goal linearly onto the seek bar's 0–100 and
 * back through the same bounds, so a bar position and a goal always match.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import app.util.SettingsStore;

/**
 * Weekly and yearly distance goals of RunningGoalActivity. unitType 0 is km, any other value miles.
 * Goals are stored in km; the seek bars run from 0 to 100 over the allowed range of the unit.
 */
public class GoalUtil {
    private static final String KEY_WEEKLY = "running_goal_weekly_km";
    private static final String KEY_YEARLY = "running_goal_yearly_km";
    /**
     * The international mile in km.
     */
    private static final float KM_PER_MILE = 1.609344f;

    /**
     * Each mile bound is the km bound times 0.6, so the slider covers about the same distance in
     * either unit.
     */
    private static int weekMin(int unitType) { return unitType == 0 ? 5 : 3; }
    private static int weekMax(int unitType) { return unitType == 0 ? 500 : 300; }
    private static int yearMin(int unitType) { return unitType == 0 ? 50 : 30; }
    private static int yearMax(int unitType) { return unitType == 0 ? 5000 : 3000; }

    private static float fromKm(float km, int unitType) {
        return unitType == 0 ? km : km / KM_PER_MILE;
    }

    private static float toKm(float value, int unitType) {
        return unitType == 0 ? value : value * KM_PER_MILE;
    }

    private static float clamp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float getWeeklyGoal(Context context, int unitType) {
        float km = SettingsStore.getFloat(context, KEY_WEEKLY, 20f);
        // Default 20 km: in miles 20 / 1.609344 ≈ 12.43, rounded to 12 and inside 3–300, so 12.
        return clamp(Math.round(fromKm(km, unitType)), weekMin(unitType), weekMax(unitType));
    }

    public static float getYearlyGoal(Context context, int unitType) {
        float km = SettingsStore.getFloat(context, KEY_YEARLY, 1000f);
        // Default 1000 km reads as 621 in miles (1000 / 1.609344 ≈ 621.37).
        return clamp(Math.round(fromKm(km, unitType)), yearMin(unitType), yearMax(unitType));
    }

    public static void saveWeeklyGoal(Context context, float goal, int unitType) {
        // Out-of-range values are stored as given; the next read clamps them.
        SettingsStore.putFloat(context, KEY_WEEKLY, toKm(goal, unitType));
    }

    public static void saveYearlyGoal(Context context, float goal, int unitType) {
        SettingsStore.putFloat(context, KEY_YEARLY, toKm(goal, unitType));
    }

    private static int toProgress(int goal, int min, int max) {
        // Weekly km, goal 20: (20 − 5) × 100 / 495 ≈ 3.03, giving 3. Goals outside the range are
        // clamped first, so the result stays in 0–100.
        return Math.round((clamp(goal, min, max) - min) * 100f / (max - min));
    }

    private static float fromProgress(int progress, int min, int max) {
        // Weekly km, progress 3: 5 + 495 × 3 / 100 = 19.85, rounded to 20, which returns the goal
        // above. Progress is clamped to 0–100 first.
        return Math.round(min + (max - min) * Math.max(0, Math.min(100, progress)) / 100f);
    }

    public static int weeklyGoalToProgress(int goal, int unitType) {
        return toProgress(goal, weekMin(unitType), weekMax(unitType));
    }

    public static int yearlyGoalToProgress(int goal, int unitType) {
        return toProgress(goal, yearMin(unitType), yearMax(unitType));
    }

    public static float progressToWeeklyGoal(int progress, int unitType) {
        return fromProgress(progress, weekMin(unitType), weekMax(unitType));
    }

    public static float progressToYearlyGoal(int progress, int unitType) {
        return fromProgress(progress, yearMin(unitType), yearMax(unitType));
    }

    /**
     * Inclusive on both ends, so a goal beyond the bound also counts as at the bound.
     */
    public static boolean isWeeklyGoalMax(int goal, int unitType) {
        return goal >= weekMax(unitType);
    }

    public static boolean isWeeklyGoalMin(int goal, int unitType) {
        return goal <= weekMin(unitType);
    }

    public static boolean isYearlyGoalMax(int goal, int unitType) {
        return goal >= yearMax(unitType);
    }

    public static boolean isYearlyGoalMin(int goal, int unitType) {
        return goal <= yearMin(unitType);
    }
}
