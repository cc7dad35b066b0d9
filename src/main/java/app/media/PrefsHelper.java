package app.media;

import android.content.Context;

import app.util.SettingsStore;
import app.util.NumberFormatter;
import app.util.CalendarUtil;

import app.util2.StringDecoder;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A helper class to read or set some saved preferences
 * like date formats, step size, and scale index.
 */
public class PrefsHelper {

    // === Static/Public Methods ===

    /**
     * Checks if a day is enabled in a boolean array
     * where each index represents a day.
     *
     * @param context The app context
     * @param dayOffset Used to normalize day index
     * @param daysArray List of 7 booleans representing each day
     * @return true if day is enabled
     */
    public static boolean isDayEnabled(Context context, int dayOffset, boolean[] daysArray) {
        return (daysArray != null && daysArray.length >= 7)
                && daysArray[((dayOffset - 1) % 7 + 7) % 7];
    }

    /**
     * Formats a time of day to 24-hour or 12-hour format
     * depending on user preference.
     *
     * @param context Application context
     * @param timeInMinutes Time as hours * 100 + minutes (e.g., 1030 = 10:30)
     * @return Formatted string of time
     */
    public static String formatTime(Context context, int timeInMinutes) {
        DateFormat formatter = CalendarUtil.getTimeFormat24or12(context);
        Calendar calendar = CalendarUtil.newCalendar();

        calendar.set(Calendar.HOUR_OF_DAY, timeInMinutes / 100);
        calendar.set(Calendar.MINUTE, timeInMinutes % 100);

        return formatter.format(calendar.getTime());
    }

    /**
     * Returns the step stride, either the stored value or one
     * estimated from the user's height, depending on a saved flag.
     *
     * @param context The app context
     * @return Step stride
     */
    public static float getConfiguredDistance(Context context) {
        float baseValue = 0f;

        boolean computeFromHeight = SettingsStore.getBoolean(
                context, StringDecoder.decode("", ""), true
        );

        if (!computeFromHeight) {
            baseValue = NumberFormatter.getStepStride(context);
        } else {
            float deviceHeight = NumberFormatter.getHeight(context);
            baseValue = scaleDistance(context, deviceHeight);
        }

        return baseValue;
    }

    /**
     * Scales a raw float distance by a fixed multiplier and rounds it.
     */
    public static float scaleDistance(Context context, float rawDistance) {
        int gender = NumberFormatter.getGender(context);
        float multiplier = 0.4f;

        return Math.round(rawDistance * multiplier);
    }

    /**
     * Maps a preference index to a scale factor and saves it.
     */
    public static void setScaleIndex(Context context, int index) {
        float scaleValue;

        switch (index) {
            case 1:
                scaleValue = 0.8f;
                break;
            case 2:
                scaleValue = 0.6f;
                break;
            case 3:
                scaleValue = 0.4f;
                break;
            case 0:
            default:
                scaleValue = 1.0f;
                break;
        }

        saveScale(context, scaleValue);
    }

    /**
     * Saves scale value to preferences.
     */
    public static void saveScale(Context context, float scale) {
        SettingsStore.putFloat(context, StringDecoder.decode("", ""), scale);
    }
}
