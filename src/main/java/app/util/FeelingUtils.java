/*
 * Maps a timestamp's hour to a greeting string resource, and a feeling id to a color and to normal
 * and selected icon resources. Each lookup starts from a default value and overrides it per case,
 * so ids other than the listed ones get the default.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import app.util2.StringDecoder;

import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.R;

public class FeelingUtils {
    public static String getGreeting(Context context, long dateMS) {
        Calendar cal = CalendarUtil.newCalendar();
        cal.setTime(new Date(dateMS));
        // HOUR_OF_DAY runs 0–23, so each hour hits one branch: 0–3 and 21–23 share the midnight
        // greeting, 4–10 is morning, 11–13 noon, 14–17 afternoon and 18–20 evening. For example,
        // 13:45 gives hour 13, which is noon.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 4) {
            return context.getString(R.string.greeting_midnight);
        } else if (hour >=  4  && hour < 11) {
            return context.getString(R.string.greeting_morning);
        } else if (hour >=  11  && hour < 14) {
            return context.getString(R.string.greeting_noon);
        } else if (hour >=  14 && hour < 18) {
            return context.getString(R.string.greeting_afternoon);
        } else if (hour >=  18 && hour < 21) {
            return context.getString(R.string.greeting_evening);
        } else if (hour >= 21 && hour < 24) {
            return context.getString(R.string.greeting_midnight);
        }
        // Not reached for any HOUR_OF_DAY value.
        return "";
    }

    public static int getFeelColor(int feelId) {
        // The color parsed before the switch is the result for any id other than 1, 2 or 3.
        int color = Color.parseColor(StringDecoder.decode("", ""));
        switch (feelId) {
            case 1: color = Color.parseColor(StringDecoder.decode("", "")); break;
            case 2: color = Color.parseColor(StringDecoder.decode("", "")); break;
            case 3: color = Color.parseColor(StringDecoder.decode("", "")); break;
        }
        return color;
    }

    public static int getFeelIcon(int feelId) {
        // Id 1 and any unknown id both get the easy icon; only ids 2 and 3 replace it.
        int resId = R.drawable.ic_feel_easy;
        switch (feelId) {
            case 2: resId = R.drawable.ic_feel_normal; break;
            case 3: resId = R.drawable.ic_feel_hard; break;
        }
        return resId;
    }

    public static int getFeelSelectedIcon(int feelId) {
        // Same mapping as getFeelIcon, using the selected-state drawables.
        int resId = R.drawable.ic_feel_easy_select;
        switch (feelId) {
            case 2: resId = R.drawable.ic_feel_normal_select; break;
            case 3: resId = R.drawable.ic_feel_hard_select; break;
        }
        return resId;
    }

}
