/*
 * Reads the stored end-time date key through UnitSettings and CalendarUtil, then either tests
 * whether that date is today or later, or formats it as a label in the app's locale: the short
 * form within the current year and the long form otherwise.
 */
package app.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateLabelFormatter {
    public static boolean isTodayOrFuture(Context context) {
        Calendar targetCalendar = CalendarUtil.dateKeyToCalendar(UnitSettings.getEndTime(context));
        // A time earlier today is already past, so the same-day test keeps today counted.
        return targetCalendar.getTimeInMillis() > System.currentTimeMillis() || CalendarUtil.isSameDay(targetCalendar.getTime(), new Date());
    }

    public static String formatCalendarTime(Context ctx) {
        if (ctx == null) {
            return "";
        }
        String result = "";
        Locale locale = LocaleUtil.getLocale(ctx);
        try {
            Calendar calendar = CalendarUtil.dateKeyToCalendar(UnitSettings.getEndTime(ctx));
            if (CalendarUtil.isSameYear(calendar.getTime(), new Date())) {
                result = LocaleUtil.getShortDateFormat(ctx, locale).format(calendar.getTime());
            } else {
                result = LocaleUtil.getLongDateFormat(ctx, locale).format(calendar.getTime());
            }
        } catch (Exception e) {
            // Any parse or format failure is printed and the empty string is returned.
            e.printStackTrace();
        }
        return result;
    }
}
