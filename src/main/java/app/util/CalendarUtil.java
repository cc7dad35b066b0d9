/*
 * Local-time date helpers for week, day and month arithmetic, plus locale-aware formatting. Most
 * calculations go through newCalendar, which applies the week start held in the static weekStart
 * field (0 Sunday, 1 Monday, 2 Saturday) and requires a full seven-day first week of the year; the
 * Iso variants always start weeks on Sunday instead. loadWeekStart or setWeekStart should run
 * before week-based calls, otherwise Sunday is used. Formatters take their locale from AppSettings
 * and their patterns from LocaleUtil or the device's 12/24-hour setting. Date keys pack a date as
 * year*10000 + month*100 + day.
 */
package app.util;

import android.content.Context;

import app.R;

import settings.AppSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CalendarUtil {

    /**
     * -1 marks a value that was never set or loaded; getWeekStart turns any negative value into 0.
     */
    private static int weekStart = -1;

    public static Date startOfWeek(Date date) {
        Calendar current = newCalendar();
        current.setTime(date);
        // Setting DAY_OF_WEEK to the first day moves the date back within its own week, as defined
        // by the configured start, and keeps the time of day. With a Monday start, a Thursday at
        // 15:00 becomes the Monday of that week at 15:00.
        current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());
        return current.getTime();
    }

    /**
     * Same as startOfWeek, but the week always starts on Sunday, whatever the user setting is.
     */
    public static Date startOfWeekIso(Date date) {
        Calendar current = newIsoCalendar();
        current.setTime(date);
        current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());
        return current.getTime();
    }

    public static Date endOfWeek(Date date) {
        Calendar current = newCalendar();
        current.setTime(date);
        current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());
        // Adds six days to the week's first day, so the result keeps the input's time of day
        // rather than being the end of the day. With a Sunday start, a Wednesday at 10:00 gives
        // the Saturday at 10:00.
        current.add(Calendar.DAY_OF_YEAR, 6);
        return current.getTime();
    }

    public static Date endOfWeekIso(Date date) {
        Calendar current = newIsoCalendar();
        current.setTime(date);
        current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());
        current.add(Calendar.DAY_OF_YEAR, 6);
        return current.getTime();
    }

    /**
     * Two instants fall on the same day when both their local year and their day-of-year match.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = newCalendar();
        c1.setTime(date1);

        Calendar c2 = newCalendar();
        c2.setTime(date2);

        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return false;
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Uses plain Calendar instances because the week settings have no effect on a day comparison.
     */
    public static boolean isSameDayMillis(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2);

        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return false;
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares only the local calendar year of both dates.
     */
    public static boolean isSameYear(Date date1, Date date2) {
        Calendar c1 = newCalendar();
        c1.setTime(date1);

        Calendar c2 = newCalendar();
        c2.setTime(date2);

        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return false;
        return true;
    }

    public static long startOfDayMillis(Date d) {
        // Delegates with dayStart true, giving local midnight of the date's day.
        return getDayBoundaryMillis(d, Boolean.TRUE);
    }

    public static long endOfDayMillis(Date d) {
        // Delegates with dayStart false, giving 23:59:59 of the date's day.
        return getDayBoundaryMillis(d, Boolean.FALSE);
    }

    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar c1 = newCalendar();
        c1.setTime(date1);
        // Both dates are snapped to their week's first day before comparing, so a week that spans
        // a year boundary is judged by the year of its first day.
        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());

        Calendar c2 = newCalendar();
        c2.setTime(date2);
        // Uses c1's first day for c2; both come from newCalendar, so the two values are the same.
        c2.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());

        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return false;
        return c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }

    // 0: Sunday, 1: Monday, 2: Saturday
    public static int getWeekStart() {
        // Falls back to Sunday (0) when nothing was set or loaded, or when a negative value was
        // stored.
        if (weekStart < 0) {
            weekStart = 0;
        }
        return weekStart;
    }

    public static void setWeekStart(Context context, int start) {
        // The in-memory value changes even without a Context; it is persisted only when a Context
        // is given, under the key that loadWeekStart reads.
        weekStart = start;
        if (context != null)
            app.util.SettingsStore.putInt(context,
                    "week_first_day_config", start);
    }

    public static void loadWeekStart(Context context) {
        if (context == null) return;
        // A null Context leaves the current value untouched; a missing stored key yields 0
        // (Sunday).
        weekStart = app.util.SettingsStore.getInt(context,
                "week_first_day_config", 0);
    }

    public static int getCalendarFirstDay() {
        // Code 1 maps to Monday and 2 to Saturday; 0 and any other value, such as 3, fall to
        // Sunday.
        switch (getWeekStart()) {
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.SATURDAY;
            default: {
                return Calendar.SUNDAY;
            }
        }
    }

    public static Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(getCalendarFirstDay());
        // With seven minimal days, week 1 is the first full week starting on the first day, and
        // earlier January days get the previous year's last week number.
        calendar.setMinimalDaysInFirstWeek(7);
        return calendar;
    }

    public static Calendar newIsoCalendar() {
        Calendar calendar = Calendar.getInstance();
        // week start day, Sunday
        calendar.setFirstDayOfWeek(1);
        // Same full-week rule as newCalendar, so week numbers of the two kinds differ only through
        // the first day.
        calendar.setMinimalDaysInFirstWeek(7);
        return calendar;
    }

    public static String[] getWeekLabels(Context context) {
        try {
            // Builds three labels from the first, second and last entries of week_day_name_long.
            // Any failure, such as a null Context or an array shorter than two entries, falls
            // through to three empty strings.
            String[] labels = new String[3];
            String[] largeLabels = context.getResources().getStringArray(
                    R.array.week_day_name_long);
            labels[0] = largeLabels[0];
            labels[1] = largeLabels[1];
            labels[2] = largeLabels[largeLabels.length - 1];
            return labels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"", "", ""};
    }

    public static SimpleDateFormat getShortDateFormat(Context context) {
        return LocaleUtil.getShortDateFormat(context, AppSettings.getInstance(context).getLocale());
    }

    public static SimpleDateFormat getTimeFormat24or12(Context context) {
        SimpleDateFormat sdf;
        // The device's 24-hour setting picks the pattern, and the app locale from AppSettings
        // controls AM/PM text.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm", AppSettings.getInstance(context).getLocale());
        } else {
            sdf = new SimpleDateFormat("hh:mm a", AppSettings.getInstance(context).getLocale());
        }
        return sdf;
    }

    public static SimpleDateFormat getLongDateFormat(Context context) {
        return LocaleUtil.getLongDateFormat(context, AppSettings.getInstance(context).getLocale());
    }

    public static SimpleDateFormat getMonthDayFormat(Context context) {
        return LocaleUtil.getMonthDayFormat(context, AppSettings.getInstance(context).getLocale());
    }

    public static SimpleDateFormat getFullDateFormat(Context context) {
        return LocaleUtil.getFullDateFormat(context, AppSettings.getInstance(context).getLocale());
    }

    public static String formatTime(Context context, int hour, int minute) {
        DateFormat formatter;
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            // Fills the given hour and minute into today's date. The 24-hour path uses the default
            // locale, while the 12-hour path uses English AM/PM markers; for example, 14 and 5
            // give "14:05" or "02:05 PM".
            formatter = new SimpleDateFormat("HH:mm");
        } else {
            formatter = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        }
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);
        String c = formatter.format(date);
        return c;
    }

    public static Calendar getYesterday() {
        Calendar yesterday = newCalendar();
        // Same time of day, one calendar day back, with the user's week settings applied.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        return yesterday;
    }

    public static DateFormat getTimeFormat(Context context, Locale locale) {
        DateFormat df;
        try {
            df = android.text.format.DateFormat.getTimeFormat(context);
            // Copies the system time pattern into a new SimpleDateFormat so that the given locale,
            // not the system one, controls the AM/PM text.
            if (df instanceof SimpleDateFormat) {
                String pattern = ((SimpleDateFormat) df).toPattern();
                return new SimpleDateFormat(pattern, locale);
            } else {
                String pattern;
                // When the system format is not pattern based, a pattern is rebuilt from the
                // 24-hour setting.
                if (android.text.format.DateFormat.is24HourFormat(context))
                    pattern = "HH:mm";
                else pattern = "h:mm a";
                return new SimpleDateFormat(pattern, locale);
            }
        } catch (Exception e) {
            // Any failure falls back to the system time format with its own locale.
            return android.text.format.DateFormat.getTimeFormat(context);
        }
    }

    public static String formatDate(Context context, long date) {
        Date workTime;
        workTime = new Date(date);
        // Formats only the time of day of the instant, using the app locale.
        DateFormat df = CalendarUtil.getTimeFormat(context,
                AppSettings.getInstance(context).getLocale());
        return df.format(workTime);
    }

    public static String formatDateTime(Context context, long date) {
        Date workTime;
        workTime = new Date(date);
        DateFormat df = LocaleUtil.getFullDateFormat(context,
                AppSettings.getInstance(context).getLocale());
        DateFormat tf = CalendarUtil.getTimeFormat(context,
                AppSettings.getInstance(context).getLocale());
        // Full date and time, separated by one space, both formatted from the same instant.
        return new StringBuilder().append(df.format(workTime)).append(" ")
                .append(tf.format(workTime)).toString();
    }

    public static long addDays(long time, int nd) {
        Calendar calendar = newCalendar();
        calendar.setTimeInMillis(time);
        // Calendar addition rolls over months and years and keeps the local time across
        // daylight-saving changes; a negative nd moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, nd);
        return calendar.getTimeInMillis();
    }

    public static Calendar dateKeyToCalendar(long dateKey) {
        // Unpacks a key built as Y*10000 + M*100 + D: the last two digits are the day, the next
        // two the 1-based month (made 0-based for Calendar), and four more the year, taken mod
        // 10000.
        int day = (int) (dateKey % 100);
        dateKey /= 100;
        int month = (int) (dateKey % 100) - 1;
        dateKey /= 100;
        int year = (int) (dateKey % 10000);
        Calendar calendar = newCalendar();
        // clear() zeroes the time fields, so the result is local midnight of the decoded date;
        // out-of-range days roll over because Calendar is lenient.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static long calendarToDateKey(Calendar cal) {
        // Inverse of dateKeyToCalendar: it puts the month back to 1-based and packs the year,
        // month and day into one decimal number.
        long dateKey = cal.get(Calendar.YEAR) * 10000;
        dateKey += (cal.get(Calendar.MONTH) + 1) * 100;
        dateKey += cal.get(Calendar.DAY_OF_MONTH);
        return dateKey;
    }

    public static String timeToDigits(long time) {
        Calendar c = newCalendar();
        c.setTimeInMillis(time);
        // The parts are joined without zero padding, so 9:05:07 gives "957" and 10:15:30 gives
        // "101530".
        String hour = "" + c.get(Calendar.HOUR_OF_DAY);
        String minute = "" + c.get(Calendar.MINUTE);
        String second = "" + c.get(Calendar.SECOND);
        return hour + minute + second;
    }

    public static String currentTimeDigits() {
        return timeToDigits(new Date().getTime());
    }

    public static long endOfDayMillis(long time) {
        Calendar c = newCalendar();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adds a day to midnight and then subtracts 1 ms, so days of 23 or 25 hours at
        // daylight-saving changes still end at their last millisecond.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long startOfDayMillis(long time) {
        Calendar c = newCalendar();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Equivalent to startOfDayMillis(System.currentTimeMillis()).
     */
    public static long todayStartMillis() {
        Calendar c = newCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getDayBoundaryMillis(Date date, Boolean dayStart) {
        Calendar calendarStart = newCalendar();
        // dayStart is a boxed Boolean, so passing null throws a NullPointerException when it is
        // unboxed.
        if (dayStart) {
            calendarStart.setTime(date);
            calendarStart.set(calendarStart.get(Calendar.YEAR), calendarStart
                    .get(Calendar.MONTH), calendarStart
                    .get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            return calendarStart.getTime().getTime();
        } else {
            Calendar calendarEnd = newCalendar();
            calendarEnd.setTime(date);
            // Reads the date fields from a second calendar set to the date, then writes them, with
            // 23:59:59, into the first calendar.
            calendarStart.set(
                    calendarEnd.get(Calendar.YEAR),
                    calendarEnd.get(Calendar.MONTH),
                    calendarEnd.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            return calendarStart.getTime().getTime();
        }
    }

    public static int daysInMonth(int year, int month) {
        // Months here are 1-based (1 = January), unlike Calendar. February follows the Gregorian
        // leap rule, so 2000 gives 29 and 1900 gives 28, and any month outside 1..12 gives 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0) ? 29
                        : 28;
            default:
                return 0;
        }
    }

    public static int daysBetween(Date d1, Date d2) {
        Calendar now = newCalendar();
        now.setTime(d1);
        Calendar then = newCalendar();
        then.setTime(d2);
        // Rebuilds both dates from year, month and day only, so the time of day does not count.
        // The result is positive when d2 is on a later day than d1, and TimeUnit conversion
        // truncates toward zero.
        Date dateOne = new Date(then.get(Calendar.YEAR),
                then.get(Calendar.MONTH), then.get(Calendar.DAY_OF_MONTH));
        Date dateTwo = new Date(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long diff = dateOne.getTime() - dateTwo.getTime();
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
