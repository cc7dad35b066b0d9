/*
 * Stateless number and date formatting helpers, reached through static methods or the single
 * INSTANCE. The rounding and formatting methods branch on an int mode (0, 1 or 2) and take their
 * format patterns from StringDecoder at call time. Distances convert to miles only when
 * NumberFormatter reports a non-zero unit type. formatRelativeDay shows a weekday name for
 * instants in the current week and otherwise falls back to CalendarUtil's full date format.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.R;
import app.media.UnitConverter;
import app.util2.StringDecoder;

import math.MathUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class FormatHelper {
    public static final FormatHelper INSTANCE;

    static {
        FormatHelper formatHelper = new FormatHelper();
        INSTANCE = formatHelper;
    }

    private FormatHelper() {
    }

    /**
     * BigDecimal.valueOf goes through the double's decimal string, so 2.45 rounds HALF_UP to
     * "2.5". Stripping zeros turns 3.0 into "3", and toPlainString keeps 10.0 as "10" rather than
     * "1E+1".
     */
    public final static String formatOneDecimal(double value) {
        String formatted;
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(1, RoundingMode.HALF_UP);
        formatted = bd.stripTrailingZeros().toPlainString();
        Intrinsics.checkNotNullExpressionValue(formatted, StringDecoder.decode(
                "",
                ""
        ));
        return formatted;
    }

    public final static String formatMinutes(int totalSeconds) {
        // Splits the seconds into whole minutes and a remainder, so 125 gives 2 and 5. A negative
        // input yields negative parts because Java division truncates toward zero.
        String intermediate = String.format(Locale.ENGLISH, StringDecoder.decode("", ""), Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60));
        Intrinsics.checkNotNullExpressionValue(intermediate, StringDecoder.decode(
                "",
                ""
        ));
        return intermediate;
    }

    /**
     * Uses each calendar's own first day of the week; formatRelativeDay passes default-locale
     * calendars, so the week-start setting in CalendarUtil does not apply here.
     */
    private final boolean isSameWeekCalendars(Calendar first, Calendar second) {
        int thisYear = first.get(Calendar.YEAR);
        int thisWeek = first.get(Calendar.WEEK_OF_YEAR);
        int targetYear = second.get(Calendar.YEAR);
        int targetWeek = second.get(Calendar.WEEK_OF_YEAR);
        return (thisYear == targetYear && thisWeek == targetWeek);
    }

    public final String formatRelativeDay(Context context, long timeInMillis) {
        Intrinsics.checkNotNullParameter(context, "context");
        Calendar today = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);
        Intrinsics.checkNotNull(today);
        Intrinsics.checkNotNull(time);
        String result;
        // Instants later in the current week also get a weekday name, not just past ones.
        if (isSameWeekCalendars(today, time)) {
            int dayOfWeek = time.get(Calendar.DAY_OF_WEEK);
            String[] names = context.getResources().getStringArray(R.array.week_day_name_long);
            Intrinsics.checkNotNullExpressionValue(names, StringDecoder.decode(
                    "",
                    ""
            ));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array must have at least seven entries
            // with Sunday at index 0.
            result = names[dayOfWeek - 1];
            Intrinsics.checkNotNull(result);
        } else {
            result = CalendarUtil.getFullDateFormat(context).format(new Date(timeInMillis));
            Intrinsics.checkNotNull(result);
        }
        return result;
    }

    public final float roundByMode(int mode, float valueKm) {
        // Mode 0 rounds through MathUtils, modes 1 and 2 format with a decoded pattern and parse
        // the text back, and any other mode returns the value unchanged.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    String res = String.format(
                            Locale.ENGLISH,
                            StringDecoder.decode("", ""),
                            valueKm
                    );
                    Intrinsics.checkNotNullExpressionValue(res, StringDecoder.decode(
                            "",
                            ""
                    ));
                    // The text is formatted with Locale.ENGLISH so its decimal point is '.', which
                    // Float.parseFloat requires.
                    valueKm = Float.parseFloat(res);
                }
            }else {
                String res = String.format(
                        Locale.ENGLISH,
                        StringDecoder.decode("", ""),
                        valueKm
                );
                Intrinsics.checkNotNullExpressionValue(res, StringDecoder.decode(
                        "",
                        ""
                ));
                valueKm = Float.parseFloat(res);
            }
        }else {
            valueKm = MathUtils.roundFloat(valueKm);
        }
        return valueKm;
    }

    public final String formatFloatByMode(int mode, float valueKm) {
        // Follows the same branches as roundByMode but returns text; an unknown mode gives the
        // unrounded String.valueOf.
        String result=null;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    result = String.valueOf(valueKm);
                }else {
                    result = String.format(
                            Locale.ENGLISH,
                            StringDecoder.decode("", ""),
                            valueKm
                    );
                    Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(
                            "",
                            ""
                    ));
                }
            }else {
                result = String.format(
                        Locale.ENGLISH,
                        StringDecoder.decode("", ""),
                        valueKm
                );
                Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(
                        "",
                        ""
                ));
            }
        }else {
            result = String.valueOf(MathUtils.roundFloat(valueKm));
        }

        return result;
    }

    public final float toMiles(float valueKm, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unit type 0 keeps kilometres; any other value converts at 0.621371 miles per km, so 10
        // km gives 6.21371.
        return NumberFormatter.getUnitType(context) != 0 ? valueKm * 0.621371f : valueKm;
    }

    public final int getSecondsPerUnit(double speed, boolean isMetric) {
        // A zero or negative speed returns 0 before the division. Otherwise 3600 divided by the
        // speed gives seconds per distance unit, so 12 per hour gives 300.
        if (speed <= 0.0d) {
            return 0;
        }
        return isMetric ? MathUtils.roundDouble((double) ((float) 3600) / speed) : MathUtils.roundFloat(3600 / UnitConverter.kmToMiles((float) speed));
    }
}
