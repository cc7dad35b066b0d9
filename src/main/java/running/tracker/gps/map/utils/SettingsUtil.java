/*
 * Holds settings reads and writes for the widget goal type and the music volume slider. It formats
 * times and one-decimal numbers with Locale.ENGLISH, so digits and separators stay the same in
 * every locale. Unit type and duration text come from NumberFormatter.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import java.util.Locale;

import app.util.NumberFormatter;
import app.util.SettingsStore;

public class SettingsUtil {
    private static final String KEY_GOAL_TYPE = "widget_goal_type";
    private static final String KEY_VOLUME_PROGRESS = "music_volume_progress";

    /** The goal the widget tracks: 0 the step goal, otherwise the distance goal. */
    public static int getGoalType(Context context) {
        // With nothing stored, the widget tracks steps.
        return SettingsStore.getInt(context, KEY_GOAL_TYPE, 0);
    }

    public static int getUnitType(Context context) {
        return NumberFormatter.getUnitType(context);
    }

    /** {@code seconds} as m:ss, or h:mm:ss when it reaches an hour or {@code withHours} is set. */
    public static String formatTime(int seconds, boolean withHours) {
        // A negative input shows as "0:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 s gives h 1, m 2, s 5, which prints "1:02:05". 125 s prints "2:05", or "0:02:05"
        // with withHours.
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0 || withHours) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", m, s);
    }

    public static String formatDuration(long millis) {
        return NumberFormatter.formatDuration(millis);
    }

    /** One decimal place, without a trailing ".0". */
    public static String formatNumber(float value) {
        // 3.04 → 30.4 → 30 → 3.0, which prints "3". 3.06 → 30.6 → 31 → 3.1, which prints "3.1".
        float rounded = Math.round(value * 10f) / 10f;
        // The value is whole if dropping its fraction doesn't change it.
        if (rounded == (long) rounded) {
            return String.valueOf((long) rounded);
        }
        return String.format(Locale.ENGLISH, "%.1f", rounded);
    }

    public static int getVolumeProgress(Context context) {
        // The slider starts in the middle with nothing stored.
        return SettingsStore.getInt(context, KEY_VOLUME_PROGRESS, 50);
    }

    public static void setVolumeProgress(Context context, int progress) {
        SettingsStore.putInt(context, KEY_VOLUME_PROGRESS, progress);
    }
}
