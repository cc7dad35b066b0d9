/*
 * Checks whether the stored plan unlock time falls on the same day as the current clock.
 */
package app.util;

import android.content.Context;

/** Whether the plans were unlocked (by a reward) for today: a stored unlock day that is today. */
public class UnlockChecker {
    private static final String KEY_UNLOCK_TIME = "plan_unlock_time";

    public static boolean isTodayOrPast(Context context) {
        long unlockTime = SettingsStore.getLong(context, KEY_UNLOCK_TIME, 0L);
        // The default of 0 means no unlock was ever stored, and it is rejected before the day
        // comparison.
        return unlockTime > 0 && AppContexts.isSameDay(unlockTime, System.currentTimeMillis());
    }
}
