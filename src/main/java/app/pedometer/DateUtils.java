/*
 * Converts between Calendar values and a long date of the form year*10000 + month*100 + day. It
 * also offers helpers for the day difference, the hour of day, formatting and same-day checks.
 * Each helper uses Calendar.getInstance, so results follow the device's default time zone and
 * locale.
 */
package app.pedometer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 将整数类型的日期转成Calendar对象
     *
     * @param dateNum 日期数字
     */
    public static Calendar toCalendar(final long dateNum) {
        // The number is split by division: the last two digits are the day, the next two are the
        // month (shifted to Calendar's zero-based month), and the four above those are the year.
        // Any digits beyond eight are dropped by the final % 10000.
        final int day = (int) (dateNum % 100);
        final int month = (int) (dateNum / 100 % 100) - 1;
        final int year = (int) (dateNum / 10000 % 10000);

        final Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields, so the Calendar sits at midnight of that date, which
        // daysBetween depends on. Out-of-range parts such as day 0 roll over, because Calendar is
        // lenient by default.
        cal.clear();
        cal.set(year, month, day);

        return cal;
    }

    /**
     * 将Calendar转成整数类型的日期
     */
    public static long toDateInt(final Calendar cal) {
        // The month is shifted back to one-based, so the long reads as year, month and day in
        // decimal digit groups, and toCalendar reverses it.
        return cal.get(Calendar.YEAR) * 10000L + (cal.get(Calendar.MONTH) + 1) * 100L + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将TimeInMillis转成整数类型的日期
     */
    public static long toDateIntFromMillis(final long timeInMillis) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return toDateInt(cal);
    }

    /**
     * 给定两个整数日期，并计算两个日期相差的天数
     */
    public static int daysBetween(final long date1, long date2) {
        final Calendar cal1 = toCalendar(date1);
        final Calendar cal2 = toCalendar(date2);
        final long millisDiff = (cal2.getTimeInMillis() - cal1.getTimeInMillis());
        // Rounding instead of truncating absorbs the one-hour offset when a daylight-saving change
        // falls between the two midnights. The result is negative when date2 is earlier than
        // date1.
        final double diff = millisDiff / 24.0d / 60.0d / 60.0d / 1000.0d;
        return (int) Math.round(diff);
    }

    public static String formatDateTime(long timeInMillis) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
        Date nowDay = new Date();
        nowDay.setTime(timeInMillis);
        return sdf.format(nowDay);
    }

    /**
     * 获取某个时间戳对应24小时中哪个小时的钟点
     *
     * @param timeInMillis 时间戳
     *
     * @return [0,23]范围的整数
     */
    public static int hourOfDay(final long timeInMillis) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前整数类型的日期
     */
    public static long todayDateInt() {
        return toDateInt(Calendar.getInstance());
    }

    private static final byte[] cacheLock = new byte[0];
    private static long cachedTimestamp;
    private static long cachedDate;
    private static long cachedMillis;

    public static boolean isSameDay(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        // Two dates count as the same day when they share the year and the day-of-year in the
        // default time zone; the time of day is ignored.
        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return false;
        if (c1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR)) return false;
        return true;
    }

    /**
     * 清除缓存的值
     */
    public static void clearCache() {
        synchronized (cacheLock) {
            cachedTimestamp = 0;
            cachedDate = 0;
            cachedMillis = 0;
        }
    }
}
