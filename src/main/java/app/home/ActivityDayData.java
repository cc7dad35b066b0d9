/*
 * Mutable holder of one day's chart values, filled field by field by callers, plus the shared
 * day-key formats.
 */
package app.home;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Totals of one day for the statistics charts. Charts key their days with
 * {@link #getDateFormat(Context)}.
 */
public class ActivityDayData {
    /** start of the day in millis */
    public long dataTime;
    public long durationMillis;
    public float realValue;
    public float secondValue;
    public float thirdValue;
    public float walkSteps;
    public float runSteps;
    public float distanceMeters;
    public float count;

    /** Format of the day keys of chart data maps. */
    public static SimpleDateFormat getDateFormat(Context context) {
        // Returns a new formatter on each call. The fixed pattern and English locale give keys in
        // year-month-day order with ASCII digits on any device.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /** Format of the day keys of the step and water analysis chart. */
    public static SimpleDateFormat getAnalysisChartFormat(Context context) {
        return getDateFormat(context);
    }
}
