/*
 * Holds one reminder: a time of day, seven weekday flags and an enabled flag. It can be copied,
 * compared with or without the enabled flag, and written to and read from JSON under keys from
 * StringDecoder. It can also check whether an instant falls in the reminder's minute on a selected
 * day.
 */
package app.util;

import android.content.Context;

import app.util2.StringDecoder;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderSchedule {
    /**
     * These stay −1 until assigned or loaded; loadFromJson sets a missing key to 0, not −1.
     */
    public int hour = -1, minute = -1;
    public boolean enabled;

    // indexed by day of week, 0 = Sunday
    public boolean[] repeatDays = new boolean[7];

    /**
     * The day array is cloned as well, so changing the copy's days leaves this object's days
     * unchanged.
     */
    public ReminderSchedule clone() {
        ReminderSchedule ret = new ReminderSchedule();
        ret.hour = hour;
        ret.minute = minute;
        ret.enabled = enabled;
        ret.repeatDays = repeatDays.clone();
        return ret;
    }

    /**
     * With ignoreEnabled, only time and days are compared; otherwise the enabled flag must match
     * too. Null or any other type is never the same.
     */
    public boolean isSameAs(Object o, boolean ignoreEnabled) {
        if (o == null || (!(o instanceof ReminderSchedule))) return false;
        ReminderSchedule rs = (ReminderSchedule) o;
        if (rs.hour != hour) return false;
        if (rs.minute != minute) return false;
        if (!ignoreEnabled && rs.enabled != enabled) return false;
        if (rs.repeatDays.length != repeatDays.length) return false;
        for (int i = 0; i < repeatDays.length; i++) {
            if (repeatDays[i] != rs.repeatDays[i])
                return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return isSameAs(o, false);
    }

    public void loadFromJson(JSONObject jvalue) {
        // A null object leaves every field as it was.
        if (jvalue == null) return;
        String keyDefaultDaysOfWeek = StringDecoder.decode("", "");
        String keyMinute = StringDecoder.decode("", "");
        String keyHour = StringDecoder.decode("", "");
        String keyEnabled = StringDecoder.decode("", "");
        // The opt lookups give 0 or false for missing keys. Days are copied by position, so a
        // shorter array leaves the later days as they were. A non-boolean entry throws, and fields
        // set before it keep their new values.
        try {
            hour = jvalue.optInt(keyHour);
            minute = jvalue.optInt(keyMinute);
            enabled = jvalue.optBoolean(keyEnabled);
            JSONArray weekdays = jvalue.optJSONArray(keyDefaultDaysOfWeek);
            if (weekdays != null) {
                for (int j = 0; j < weekdays.length(); j++) {
                    repeatDays[j] = weekdays.getBoolean(j);
                }
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public boolean matchesTime(Context context, long timeMS) {
        try {
            Calendar cal = CalendarUtil.newCalendar();
            cal.setTimeInMillis(timeMS);
            // DAY_OF_WEEK starts at 1 for Sunday, so subtracting one gives the repeatDays index.
            // Example: Wednesday 07:30:45 gives wd 3, hour 7 and minute 30, which matches a 7:30
            // schedule with repeatDays[3] set. Seconds are ignored, and the enabled flag is not
            // checked.
            int wd = cal.get(Calendar.DAY_OF_WEEK) - 1;
            int nhour = cal.get(Calendar.HOUR_OF_DAY);
            int nminute = cal.get(Calendar.MINUTE);
            if (hour == nhour && minute == nminute && repeatDays[wd]) {
                return true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject jvalue = new JSONObject();
        String keyDefaultDaysOfWeek = StringDecoder.decode("", "");
        String keyMinute = StringDecoder.decode("", "");
        String keyHour = StringDecoder.decode("", "");
        String keyEnabled = StringDecoder.decode("", "");
        try {
            jvalue.put(keyHour, hour);
            jvalue.put(keyMinute, minute);
            jvalue.put(keyEnabled, enabled);
            JSONArray weekdays = new JSONArray();
            // Days are written in index order, the same order in which loadFromJson reads them
            // back.
            for (boolean day: repeatDays) {
                weekdays.put(day);
            }
            jvalue.put(keyDefaultDaysOfWeek, weekdays);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return jvalue;
    }

    @Override
    public String toString() {
        // The text reports how many days are selected, not which ones.
        int daysCount = 0;
        for (boolean b: repeatDays) {
            if (b) daysCount ++;
        }
        return StringDecoder.decode("", "") + hour + StringDecoder.decode("", "")
                + minute + StringDecoder.decode("", "") + enabled
                + StringDecoder.decode("", "") + daysCount;
    }
}
