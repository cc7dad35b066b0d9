/*
 * Converts dates to and from yyyyMMdd numbers in the fixed GMT+8 zone and counts the whole days
 * between two such numbers, so a stored day key can be compared with today's key.
 */
package app.northstar;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.math.MathKt;

public final class DateHelper {
    public static final DateHelper INSTANCE = new DateHelper();

    private DateHelper() {
    }

    // Today's date in GMT+8 as a yyyyMMdd number.
    public final long todayKey() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Calendar fields 1, 2 and 5 are the year, the zero-based month and the day of the month,
        // so month index 2 becomes 3 and adds 300 to the key.
        return (((long) calendar.get(1)) * 10000) + ((((long) calendar.get(2)) + 1) * 100) + ((long) calendar.get(5));
    }

    // Turns a yyyyMMdd number into a GMT+8 calendar at the start of that day.
    public final Calendar toCalendar(long date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Splits the key by decimal position: the last two digits are the day, the next two the
        // month (made zero-based for Calendar) and the four above them the year.
        int day = (int) (date % ((long) 100));
        int month = ((int) ((date / ((long) 100)) % ((long) 100))) - 1;
        int year = (int) ((date / ((long) 10000)) % ((long) 10000));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public final int dayDiff(long date1, long date2) {
        long firstMillis = toCalendar(date1).getTimeInMillis();
        // The absolute millisecond gap is divided by one day and rounded, so argument order
        // doesn't matter; keys one day apart give 1 either way.
        return MathKt.roundToInt(Math.abs(((((double) (toCalendar(date2).getTimeInMillis() - firstMillis)) * ((double) 1)) / ((double) 86400000))));
    }
}
